/*
 * Logs each uncaught exception and then hands it to the handler that was the process default
 * before init ran. The single eager instance must be initialised with a Context before crashes are
 * to be logged this way.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.util.LogUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = LogUtil.makeLogTag("CrashHandler");

    private Context mContext;

    private CrashHandler() {
    }

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        Log.d(TAG, "init");
        // Keeps the application context, so no Activity is held.
        mContext = ctx.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "crash:\n", e);
        defaultHandler.uncaughtException(t, e);
    }
}
