/*
 * Reports the OS version and the app's target API level.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.os.Build;

public class SystemUtil {

    public static int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getTargetSdkVersion(Context context) {
        // This is the API level the app declares as its target, which can differ from the device's
        // level in getSysVersionCode.
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
