/*
 * Shows a short or long toast, checking its inputs and choosing the main thread before anything is
 * drawn.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread: off the main thread the toast is posted to the main looper.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    public static void show(final Context context, final String msg, final boolean lengthLong) {
        // A null context or an empty message does nothing and shows no toast.
        if (context == null || TextUtils.isEmpty(msg)) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to an activity that may
                // be closed before it appears.
                Toast.makeText(context.getApplicationContext(), msg,
                        lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // A posted toast shows later, after this method has already returned.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
