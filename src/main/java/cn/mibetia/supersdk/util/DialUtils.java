/*
 * Opens the phone dialer with a number already filled in, without placing the call.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DialUtils {

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            // Starting an activity from a context that is not an Activity needs a new task, so
            // service or application contexts get the flag.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure, such as no app that handles the intent, is logged and not thrown.
            LogUtil.w("DialUtils", "dial: " + tel, e);
        }
    }
}
