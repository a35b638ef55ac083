/*
 * Serves named requests from page JavaScript, routed here from CommonWebViewClient.JS2And.
 * dispatch maps a function name to a handler. The query handlers (user, device, package info)
 * return JSON strings, and getAppId returns a plain string. The action handlers return null and
 * act through AppHelper, the clipboard, toasts, the download manager or outside activities. Action
 * parameters are JSON objects, except openUrl and download, which take the raw URL. Every parse or
 * lookup exception is caught inside the handler, so the page gets null or partial JSON instead of
 * an error.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.core.SdkInfo;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.DeviceInfo2;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.download.DownloadCallback;
import cn.mibetia.supersdk.util.download.DownloadInfo;
import cn.mibetia.supersdk.util.download.DownloadManager;
import cn.mibetia.supersdk.util.download.DownloadTask;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: js中sdk和h5通信的桥梁
 */
public class JsBridge {

    private static final String TAG = LogUtil.makeLogTag("JSBridgeClient");

    /**
     * Name under which CommonWebView registers the view client for page scripts.
     */
    public static final String JS_INTERFACE_NAME = "SdkItemClickListener";

    private static final String CLIP_TEXT_FUNC = "clipText";
    private static final String TOAST_FUNC = "toast";
    private static final String CALL_FUNC = "call";
    private static final String SCHEME_FUNC = "scheme";
    private static final String DOWNLOAD_FUNC = "download";
    private static final String OPEN_URL_FUNC = "openUrl";

    private static final String GET_USER_INFO_FUNC = "getUserInfo";
    private static final String GET_DEVICE_INFO_FUNC = "getDeviceInfo";
    private static final String GET_PACKAGE_INFO_FUNC = "getPackageInfo";
    private static final String GET_APP_ID_FUNC = "getAppId";

    /**
     * functionName must be non-null, because a switch on a null String throws
     * NullPointerException. Unknown names return null. The activity is handed on as the Context
     * for every handler.
     */
    public String dispatch(Activity activity, String functionName, String parameter, int fromWhere) {
        LogUtil.d(TAG, "JS2Android: activity: " + activity + ", function: " + functionName + ", param: " + parameter + ", fromWhere: " + fromWhere);
        switch (functionName) {
            case GET_USER_INFO_FUNC:
                return getUserInfo(activity);
            case GET_DEVICE_INFO_FUNC:
                return getDeviceInfo(activity);
            case GET_PACKAGE_INFO_FUNC:
                return getPackageInfo(activity);
            case GET_APP_ID_FUNC:
                return getAppId(activity);
            case CLIP_TEXT_FUNC:
                return clipText(activity, parameter);
            case TOAST_FUNC:
                return toast(activity, parameter);
            case CALL_FUNC:
                return call(activity, parameter);
            case SCHEME_FUNC:
                return openScheme(activity, parameter);
            case DOWNLOAD_FUNC:
                return download(activity, parameter);
            case OPEN_URL_FUNC:
                return openUrl(activity, parameter);
            default:
                return null;
        }
    }

    /**
     * The parameter is the URL itself, not JSON.
     */
    private static String openUrl(Context context, String url) {
        AppHelper.openPage(context, url, false);
        return null;
    }

    /**
     * Also takes the raw URL; an empty one is ignored. The file is saved under
     * FilePaths.DOWNLOAD_DIR.
     */
    private static String download(Context context, String url) {
        if (!StringUtil.isEmpty(url)) {
            DownloadTask task = new DownloadTask(url, new File(FilePaths.DOWNLOAD_DIR), new DownloadCallback() {
                @Override
                public void onDownloadStart(DownloadInfo info) {
                }

                @Override
                public void onDownloadComplete(DownloadInfo info) {
                    File file = info.getFile();
                    // Only files whose name ends in ".apk" are passed on to install. Start,
                    // failure and cancellation are ignored.
                    if (file.getName().endsWith(".apk")) {
                        AppInfo.installApk(AppHelper.getContext(), file);
                    }
                }

                @Override
                public void onDownloadFailed(DownloadInfo info, String error) {
                }

                @Override
                public void onDownloadCancelled(DownloadInfo info, String error) {
                }
            });
            DownloadManager.getInstance().addTask(task);
        }
        return null;
    }

    /**
     * Expects {"scheme": "..."}. Unparsable JSON or an empty or missing value returns null with no
     * action.
     */
    private static String openScheme(final Context context, String parameter) {
        String scheme = null;
        try {
            JSONObject obj = new JSONObject(parameter);
            scheme = JsonUtil.getString(obj, "scheme");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(scheme)) {
            return null;
        }
        final String schemeUri = scheme;

        // The intent is built and started on the UI thread. The canResolveIntent check skips any
        // URI no installed activity handles, so startActivity never meets a missing target.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUri));
                if (canResolveIntent(context, intent)) {
                    context.startActivity(intent);
                }
            }
        });
        return null;
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, 0);
        return !list.isEmpty();
    }

    /**
     * Expects {"phone": "..."}; any parse or dial exception is logged and swallowed.
     */
    private static String call(Context context, String parameter) {
        try {
            JSONObject obj = new JSONObject(parameter);
            String phone = JsonUtil.getString(obj, "phone");
            AppHelper.dialWithSimCheck(context, phone);
        } catch (Exception e) {
            LogUtil.w(TAG, "call: ", e);
        }
        return null;
    }

    private static String getAppId(Context context) {
        // Returns the bare app id, not a JSON object.
        return DataManager.getInstance().getGlobalData(context).getAppId();
    }

    private static String toast(Context context, String parameter) {
        try {
            JSONObject obj = new JSONObject(parameter);
            String toast = JsonUtil.getString(obj, "toast");
            // A duration of exactly 1 shows a long toast; any other value shows a short one.
            int duration = JsonUtil.getInt(obj, "duration");
            showToast(context, toast, (duration == 1));
        } catch (Exception e) {
            LogUtil.w(TAG, "toast: ", e);
        }
        return null;
    }

    private static String clipText(Context context, String parameter) {
        try {
            // Expects the keys "label", "text" and "toast"; copyText fills in defaults for empty
            // ones.
            JSONObject obj = new JSONObject(parameter);
            String label = JsonUtil.getString(obj, "label");
            String text = JsonUtil.getString(obj, "text");
            String toast = JsonUtil.getString(obj, "toast");
            copyText(context, label, text, toast);
        } catch (Exception e) {
            LogUtil.w(TAG, "clipText: ", e);
        }
        return null;
    }

    private static String getPackageInfo(Context context) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        JSONObject result = new JSONObject();
        // If a lookup throws midway, the keys added before it are still returned.
        try {
            result.put("appId", globalData.getAppId());
            result.put("packageId", globalData.getPacketId());
            result.put("packageVersion", AppInfo.getAppVersionName(context));
            result.put("packageName", context.getPackageName());
            result.put("sdkVersionCode", SdkInfo.SDK_VERSION_CODE);
            result.put("sdkVersionName", SdkInfo.SDK_VERSION_NAME);
        } catch (Exception e) {
            LogUtil.w(TAG, "getPackageInfo: ", e);
        }
        return result.toString();
    }

    private static String getUserInfo(Context context) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        boolean isLogin = DataManager.getInstance().isLoggedIn(context);
        JSONObject result = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key. So when logged out,
            // openId, isAuthenticated, birthday and signKey are absent from the output, not null.
            result.put("isLogin", isLogin ? 1 : 0);
            result.put("openId", isLogin ? globalData.getUser().getOpenId() : null);
            result.put("isAuthenticated", isLogin ? (globalData.getUser().isAuth() ? 1 : 0) : null);
            result.put("birthday", isLogin ? globalData.getUser().getBirthday() : null);
            result.put("appid", globalData.getAppId());
            result.put("packetid", globalData.getPacketId());
            result.put("channelId", ChannelManager.getInstance().getChannelId(context));
            result.put("appname", AppInfo.getAppName(context));

            // Signed fields, in this order: openId, app key, packet id, SDK version name, device
            // id. Changing the order changes the hash.
            result.put("signKey", isLogin ? sign(
                    String.valueOf(globalData.getUser().getOpenId()),
                    globalData.getAppConfig().getAppKey(),
                    globalData.getPacketId(),
                    SdkInfo.SDK_VERSION_NAME,
                    DeviceInfo2.getDeviceId(context)
            ) : null);
        } catch (Exception e) {
            LogUtil.w(TAG, "getUserInfo: ", e);
        }
        return result.toString();
    }

    private static String getDeviceInfo(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceNumber", DeviceInfo2.getDeviceId(context));
            result.put("deviceMuf", DeviceInfo2.getManufacturer());
            result.put("deviceType", DeviceInfo2.getModel());
            result.put("deviceNetwork", getNetworkType(context));
            // Putting null means "deviceSystemID" never appears in the result.
            result.put("deviceSystemID", null);
            result.put("oaid", AppHelper.getOAID(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private static String getNetworkType(Context context) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        // Only these five types are named; any other enum value falls through to "unknown".
        switch (type) {
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_NO:
                return "invalid";
        }
        return "unknown";
    }

    private static void copyText(Context context, String label, String text, String toast) {
        if (context == null) {
            return;
        }
        // An empty label becomes "ewlabel" and empty text becomes "", so the copy always happens
        // when context is present.
        label = StringUtil.isEmpty(label) ? "ewlabel" : label;
        text = StringUtil.isEmpty(text) ? "" : text;
        StringUtil.copyToClipboard(context, label, text);
        if (!StringUtil.isEmpty(toast)) {
            // The confirmation toast is always long.
            showToast(context, toast, true);
        }
    }

    private static void showToast(Context context, String msg, boolean isLong) {
        ToastUtil.show(context, msg, isLong);
    }

    /**
     * Example: sign("a", "b", "c") hashes "a|*&^~|b|*&^~|c" with SHA-256. Null args are appended
     * as "null". A null array or a hashing exception gives "".
     */
    private static String sign(String... args) {
        String result = "";
        if (args != null) {
            StringBuilder builder = new StringBuilder();
            for (String arg : args) {
                if (builder.length() > 0) {
                    builder.append("|*&^~|");
                }
                builder.append(arg);
            }
            try {
                result = CryptoUtil.sha256(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String identity(Context context, String parameter) {
        return parameter;
    }

}
