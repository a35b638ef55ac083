/*
 * Gathers process-wide helpers for the SDK: a stored application context and a lazily created
 * main-thread Handler, plus thread-aware wrappers that start activities, open pages or downloads,
 * dial, and copy text. init must run first, because getContext and every method that uses it
 * (getSdkUUID, showTestModeToast, and openPageOrBrowser with a null context) read the stored
 * context. Configuration values come from asset files through readConfigFile, with a
 * caller-supplied default for empty content. Flags and identifiers live in PreferenceStore.
 * getSdkUUID keeps an identifier in preferences and, when storage permission is granted, mirrors
 * it to a file under FilePaths.SDK_DIR.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mibetia.supersdk.activity.CommonWebActivity;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.DeviceInfo2;
import cn.mibetia.supersdk.util.DialUtils;
import cn.mibetia.supersdk.util.FileUtils;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.PreferenceStore;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import java.io.File;
import java.util.List;

public class AppHelper {
    /**
     * Holds the application context set by init, and stays null until init is called.
     */
    private static Context appContext;
    /**
     * Created on first use by getMainHandler and reused after that.
     */
    private static Handler mainHandler;

    private AppHelper() {

    }

    public static void init(Context context) {
        // Storing the application context, rather than the context passed in, keeps this static
        // field from holding an Activity or Service.
        appContext = context.getApplicationContext();
    }

    /**
     * 获取当前上下文
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * 获取主线程Handler实例
     */
    public static Handler getMainHandler() {
        // The Handler is bound to the main Looper, so anything posted through it runs on the main
        // thread, whichever thread called.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable action) {
        if (action == null) return;
        // On the main thread the action runs inline, before this method returns. Otherwise it is
        // queued, and the caller continues before it runs.
        if (AppInfo.isMainThread()) {
            action.run();
        } else {
            AppHelper.getMainHandler().post(action);
        }
    }

    public static void runOnUiThread(Runnable action, long delayMillis) {
        if (action == null) return;
        // Unlike the one-argument overload, this one always posts, even from the main thread, so
        // the action never runs inline.
        AppHelper.getMainHandler().postDelayed(action, delayMillis);
    }

    /**
     * 判断服务是否开启
     */
    private static boolean isServiceRunning(Context context, String serviceClassName) {

        // Matches on the service's fully qualified class name. If no services are running, the
        // result is false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceList = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceList.size() <= 0)
            return false;

        for (int i = 0; i < runningServiceList.size(); i++) {
            if (runningServiceList.get(i).service.getClassName().equals(serviceClassName))
                return true;
        }

        return false;
    }

    /**
     * Each service that matches the intent gets its own copy of the intent, made explicit with
     * that service's package and class, and the callback receives it. If nothing matches, the
     * callback is never called. The caller's intent is not modified.
     */
    private static void resolveServiceIntents(Context context, Intent intent, SimpleCallback<Intent> callback) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.serviceInfo.packageName;
            String className = resolveInfo.serviceInfo.name;
            ComponentName componentName = new ComponentName(pkgName, className);
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setComponent(componentName);

            if (callback != null) callback.callback(serviceIntent);
        }
    }


    public static void dialWithSimCheck(Context context, String telNumber) {
        // Dialing is attempted only when a SIM card is detected. Otherwise the user sees the
        // "super_no_sim" string as a toast.
        if (DeviceInfo2.hasSimCard(context.getApplicationContext())) {
            DialUtils.dial(context.getApplicationContext(), telNumber);
        } else {
            ToastUtil.show(context.getApplicationContext(), ResUtil.getString(context, "super_no_sim"));
        }
    }


    public static void setLabel(Context context, String label, String desc) {
        // A null or empty label puts an empty string on the clipboard under the "ewlabel" tag. The
        // toast appears only when desc has text.
        StringUtil.copyToClipboard(context.getApplicationContext(), "ewlabel", StringUtil.isEmpty(label) ? "" : label);
        if (!StringUtil.isEmpty(desc)) {
            ToastUtil.show(context.getApplicationContext(), desc);
        }
    }

    public static void downloadWithPrompt(final Activity activity, final String url) {
        // if activity is finished, prompt dialog shouldn't show anyway.
        if (activity == null || activity.isFinishing()) return;

        // check if network type is mobile
        if (NetworkUtils.isMobileNetwork(activity)) {

            // On a mobile network the URL opens only after the positive button is tapped, and the
            // negative button just dismisses the dialog. On any other network the URL opens at
            // once.
            String confirmMessage = ResUtil.getString(activity, "super_download_by_mobile_network");
            String positiveText = ResUtil.getString(activity, "super_sure");
            String negativeText = ResUtil.getString(activity, "super_cancel");

            SDKDialog.show(activity,
                    confirmMessage,
                    positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppInfo.openUrl(activity, url);
                            dialog.dismiss();
                        }
                    },
                    negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            AppInfo.openUrl(activity, url);
        }
    }

    /**
     * 打开网页，closeable 为 true 时用内置浏览器进行跳转
     *
     * @param context
     * @param url
     * @param closeable
     */
    public static void openPage(Context context, String url, boolean closeable) {
        AppHelper.openPageOrBrowser(context, null, url, closeable);
    }


    /**
     * 打开网页
     *
     * @param context
     * @param title
     * @param url
     * @param closeable
     */
    public static void openPageOrBrowser(Context context, String title, String url, boolean closeable) {
        // A null context falls back to the stored application context, which is itself null before
        // init. An empty URL returns without opening anything.
        if (context == null) context = AppHelper.getContext();
        if (TextUtils.isEmpty(url)) return;
        if (closeable) {
            CommonWebActivity.start(context, title, url);
        } else {
            // 如果不允许关闭，则跳转至外部浏览器
            AppInfo.openUrl(context, url);
        }
    }

    /**
     * 启动Activity
     *
     * @param context
     * @param activityClass
     */
    public static void startActivity(final Context context, Class<?> activityClass, boolean forceActivityContext) {
        final Intent intent = new Intent(context, activityClass);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        // forceActivityContext adds the flag even when an Activity is passed.
        if (forceActivityContext || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Off the main thread, the start is posted to the main handler, so the activity launches
        // later.
        if (AppInfo.isMainThread()) {
            context.startActivity(intent);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        startActivity(context, activityClass, false);
    }

    /**
     * 启动Activity
     *
     * @param context
     * @param intent
     */
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    /**
     * 启动Activity
     *
     * @param context
     * @param intent
     */
    public static void startActivity(final Context context, final Intent intent, boolean forceActivityContext) {
        // This overload adds the flag to the caller's own Intent object, so the caller's intent
        // keeps the flag after this call.
        if (forceActivityContext || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (AppInfo.isMainThread()) {
            context.startActivity(intent);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 启动Activity
     *
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        if (AppInfo.isMainThread()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    /**
     * 在Fragment中启动Activity
     *
     * @param fragment
     * @param intent
     * @param requestCode
     */
    public static void startFragmentForResult(final Fragment fragment, final Intent intent, final int requestCode) {
        if (AppInfo.isMainThread()) {
            // Launching through the Fragment sends the result to the fragment's onActivityResult,
            // not the host activity's.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    fragment.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    public static boolean isPortrait(Context context) {
        // Compares the stored orientation with 2, the value getOrientation returns for a portrait
        // configuration.
        return DataManager.getInstance().getGlobalData(context).getOrientation() == 2;
    }

    // 2 = portrait, 1 = otherwise
    public static int getOrientation(Context context) {
        // The match ignores case and looks for a substring. For example, "sensorPortrait" becomes
        // "sensorportrait", which contains "portrait", so the result is 2. Empty, "landscape" and
        // any other value give 1.
        String orientation = SdkConfigs.getInstance(context).getOrientation();
        if (StringUtil.isEmpty(orientation)) return 1;
        orientation = orientation.toLowerCase();
        if (orientation.contains("portrait")) return 2;
        return 1;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        if (activity.isFinishing()) return false;
        // Activity.isDestroyed exists only from API 17, so on older devices only isFinishing is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) return false;
        }
        return true;
    }

    public static String getAuthHash(Context context) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        // Example: with appId "100" and signKey "abc", the hash is the MD5 of "100|abc".
        return CryptoUtil.md5(String.format("%s|%s", data.getAppId(), data.getSignKey()));
    }

    public static String getAppId(Context context, String defaultValue) {
        // Each value is read from an asset file. Empty or missing content falls back to
        // defaultValue. getSignKey and getPacketId follow the same rule.
        String appId = AppHelper.readConfigFile(context, "ewansupersdk/ewan_appid.txt");
        return TextUtils.isEmpty(appId) ? defaultValue : appId;
    }

    public static String getSignKey(Context context, String defaultValue) {
        String signKey = AppHelper.readConfigFile(context, "ewansupersdk/ewan_signkey.txt");
        return TextUtils.isEmpty(signKey) ? defaultValue : signKey;
    }

    public static String getPacketId(Context context, String defaultValue) {
        String packetId = AppHelper.readConfigFile(context, "cw_packetid.txt");
        return TextUtils.isEmpty(packetId) ? defaultValue : packetId;
    }

    public static boolean isDebugMode(Context context, int defaultValue) {
        String isDebug = AppHelper.readConfigFile(context, "ewansupersdk/ewan_debugmodel.txt");
        // File content "0" gives true, and any other non-empty content such as "1" gives false.
        // With no content, the result is true only when defaultValue is 0.
        return TextUtils.isEmpty(isDebug) ? (defaultValue == 0) : "0".equals(isDebug);
    }

    public static String readConfigFile(Context context, String fileName) {
        return FileUtils.readAssetFile(context, fileName);
    }

    public static boolean showTestModeToast() {
        // Shows the warning toast and then returns true every time.
        ToastUtil.show(AppHelper.getContext(), "测试模式,切记关掉!");
        return true;
    }

    public static String getOAID(Context context) {
        return PreferenceStore.getInstance(context).getString("OAID");
    }

    public static void setOAID(Context context, String oaid) {
        PreferenceStore.getInstance(context).putString("OAID", oaid);
    }

    public static boolean isActivated(Context context) {
        // Any non-empty value stored under "SuperSdkActivation" counts as activated.
        return !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("SuperSdkActivation", ""));
    }

    public static void saveTempData(Context context, String data) {
        PreferenceStore.getInstance(context).putString("restore_temp_data", data);
    }

    public static void saveMainActivityName(Activity activity) {
        if (activity == null) return;
        // The saved class name is the fallback that getMainActivityName uses when the SDK config
        // names no main activity.
        PreferenceStore.getInstance(activity).putString("MainActivityName", activity.getClass().getName());
    }

    public static String getMainActivityName(Context context) {
        // A main activity name from SdkConfigs takes precedence over the one saved by
        // saveMainActivityName.
        String activityClassName = SdkConfigs.getInstance(context).getMainActivityName();
        if (!TextUtils.isEmpty(activityClassName)) return activityClassName;
        return PreferenceStore.getInstance(context).getString("MainActivityName");
    }

    public static boolean isMainActivity(Activity activity) {
        if (activity == null) return false;
        // Compares fully qualified class names, so a subclass of the main activity does not match.
        return TextUtils.equals(getMainActivityName(activity), activity.getClass().getName());
    }

    static String getSdkUUID() {
        // The identifier is resolved in this order: preferences first, then the .spuuid file, and
        // finally a newly generated value.
        PreferenceStore ps = PreferenceStore.getInstance(getContext());
        String uuid = ps.getString("SDK_UUID");

        boolean permissionGranted = PermissionHelper.hasStorageRWPermission(getContext());
        // The file is read only when preferences hold no value and storage permission is granted.
        if (permissionGranted && TextUtils.isEmpty(uuid)) {
            File uuidFile = new File(FilePaths.SDK_DIR + ".spuuid");
            StringBuilder sb = FileUtils.readFile(uuidFile.getAbsolutePath(), "UTF-8");
            if (sb != null)
                uuid = StringUtil.normalize(sb.toString());
        }

        if (TextUtils.isEmpty(uuid)) {
            // A new identifier is the MD5 of the device id, the current time in milliseconds and
            // four random characters, then normalized.
            uuid = CryptoUtil.md5(DeviceInfo2.getDeviceId(getContext()) + System.currentTimeMillis() + StringUtil.randomString(4));
            uuid = StringUtil.normalize(uuid);
        }

        // The value is written back on every call. For example, an identifier found only in the
        // file is restored into preferences, and with permission the file is rewritten with the
        // value in use.
        ps.putString("SDK_UUID", uuid);
        if (permissionGranted) {
            File uuidFile = new File(FilePaths.SDK_DIR + ".spuuid");
            FileUtils.writeFile(uuidFile.getAbsolutePath(), uuid, false);
        }

        return uuid;
    }
}
