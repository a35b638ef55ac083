/*
 * Stateless static helpers over PackageManager, ActivityManager and Intents for the host app.
 * Lookups do not throw to the caller: failures become defaults such as "", 0 or false, and intent
 * launches are caught and logged. Both version getters share packageInfo, which turns any lookup
 * error into null.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * The host app's package facts and a few app-level intents.
 */
public class AppInfo {
    private static final String TAG = LogUtil.makeLogTag("AppInfo");

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data. Any error returns null, so both version getters can
            // fall back to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Missing package info and a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 means the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName(Context context) {
        // On API 28 and up the framework answers directly. Below that, the running processes are
        // scanned for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        // Used when the list is unavailable or no entry matches: the package name, which is the
        // default name of the app's main process.
        return context.getPackageName();
    }

    /** Opens the URL in an outside browser. */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws. A missing browser is caught and logged.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(TAG, "openUrl: " + url, e);
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // A null intent gives false; otherwise the result is true when some installed activity can
        // take the intent.
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** True when this app's process is the one in front. */
    public static boolean isOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            // Matches by pid or by a process named after the package, and the first match decides.
            // If another process of this app is listed first, its importance is the one returned.
            if (p.pid == Process.myPid() || context.getPackageName().equals(p.processName)) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Class name of the top activity of this app's task, "" when unknown. */
    @SuppressWarnings("deprecation")
    public static String getRunningActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the top task. If that yields nothing, the app's own AppTask list is
            // tried next.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null && !appTasks.isEmpty() && appTasks.get(0).getTaskInfo().topActivity != null) {
                return appTasks.get(0).getTaskInfo().topActivity.getClassName();
            }
        } catch (Exception e) {
            // A null ActivityManager or any other error is logged here, and the method returns "".
            LogUtil.w(TAG, "getRunningActivityName", e);
        }
        return "";
    }

    /** Hands the APK to the system installer. */
    public static void installApk(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file Uri with the APK MIME type is what lets the package installer take the
            // intent.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK allows a non-activity context to launch the installer. Any launch error is
            // logged, not thrown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(TAG, "installApk: " + apk, e);
        }
    }
}
