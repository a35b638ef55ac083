/*
 * Two window helpers for full-screen play: applyImmersive sets system UI flags on the decor view,
 * and setFullScreen adds or clears the window's full-screen flag on an activity; both do nothing
 * on null.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class WindowUtil {

    /** Hides the status and navigation bars; they come back on a swipe and hide again. */
    public static void applyImmersive(Window window) {
        if (window == null) return;
        // The LAYOUT_ flags lay the content out as if the bars were already hidden, so it does not
        // jump when they appear or go.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) return;
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
