/*
 * Asks the user for runtime permissions through PermissionHelper and reports the outcome on the UI
 * thread. requestPermissionsIfNeeded reads SdkConfigs to decide whether storage and phone-state
 * permissions are wanted and still missing. It builds one PermissionOps per such permission, or
 * skips the request entirely when none is needed. The storage-only methods build a single
 * PermissionOps with optional tip, rationale and missing-permission texts from resources, and
 * reduce the results to a boolean. A nested AsyncTask pings a host off the main thread and saves
 * the output through PingUtil, handing several of its steps to a native library call.
 */
package cn.mibetia.supersdk.core2;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import com.bangcle.andJni.JniLib1589366039;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * When nothing is needed the callback receives null, not an empty list, so callers must handle
     * both.
     */
    static void requestPermissionsIfNeeded(final Context context, final SimpleCallback<List<PermissionResult>> callback){
        // A permission counts as needed only if its config flag is on and it is not already held;
        // for example, flag on with permission granted gives false.
        boolean needStorage = SdkConfigs.getInstance(context).isRequestRwPermission()
                && !PermissionHelper.hasStorageRWPermission(context);
        boolean needPhone = SdkConfigs.getInstance(context).isRequestReadPhoneState()
                && !PermissionHelper.hasReadPhoneStatePermission(context);
        if(!needStorage && !needPhone){
            notifyCallback(callback, null);
            return;
        }

        List<PermissionOps> ops = buildPermissionOps(context,
                SdkConfigs.getInstance(context).isShowPermissionTip(), needStorage, needPhone);
        PermissionHelper.getInstance().requestPermissions(context, ops, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                notifyCallback(callback, results);
            }
        });
    }

    private static List<PermissionOps> buildPermissionOps(Context context, boolean showTip,
                                                          boolean needStorage, boolean needPhone){
        // Stays empty when showTip is false, so the first op then carries "" as its tip.
        String tips = "";
        // Texts are appended in a fixed order: the init tip, then the storage tip, then the phone
        // tip. With both permissions needed, the string holds all three.
        if(showTip && (needStorage || needPhone)){
            tips = ResUtil.getString(context, "super_permission_tips_init");
            tips = tips + (needStorage ? ResUtil.getString(context, "super_permission_tips_before_external_storage") : "");
            tips = tips + (needPhone ? ResUtil.getString(context, "super_permission_tips_before_read_phone_state") : "");
        }

        List<PermissionOps> ops = new ArrayList<>();
        if(needStorage){
            // Same argument order as in requestStoragePermissionWithTips: no rationale or missing
            // text, and showRequestRationale and requestAgain both false.
            ops.add(new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE, tips, null, null, false, false));
        }
        if(needPhone){
            // the combined tip is shown only once, with the first requested permission
            ops.add(new PermissionOps(Manifest.permission.READ_PHONE_STATE, needStorage ? null : tips, null, null, false, false));
        }
        return ops;
    }

    public static void requestStoragePermission(Context context, boolean showRequestRationale, boolean requestAgain, SimpleCallback<Boolean> callback){
        // Both tip flags are false, so the before-request and rationale texts are null; the
        // missing-permission text is still loaded.
        requestStoragePermissionWithTips(context, showRequestRationale, requestAgain, false, false, callback);
    }

    public static void requestStoragePermissionWithTips(Context context, boolean showRequestRationale, boolean requestAgain, boolean showTipBeforeSystemRequest, boolean showTipWhenRequestRationale, final SimpleCallback<Boolean> callback){
        ArrayList<PermissionOps> operationList = new ArrayList<>();
        // Only the missing-permission text is always loaded; the other two texts depend on their
        // flags.
        PermissionOps permissionOps = new PermissionOps(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                showTipBeforeSystemRequest ? ResUtil.getString(context, "super_permission_tips_before_external_storage") : null,
                showTipWhenRequestRationale ? ResUtil.getString(context, "super_permission_tips_rational_external_storage") : null,
                ResUtil.getString(context, "super_permission_tips_missing_external_storage"),
                showRequestRationale, requestAgain);
        operationList.add(permissionOps);

        PermissionHelper.getInstance().requestPermissions(context, operationList, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                // Only one op was requested, so only the first result is read; a null or empty
                // list counts as denied.
                if(results != null && !results.isEmpty()
                        && results.get(0).isGranted()){
                    notifyCallback(callback, true);
                }else{
                    notifyCallback(callback, false);
                }
            }
        });
    }

    /**
     * Shared by both request paths; data is captured as final so the posted Runnable can deliver
     * it later on the UI thread.
     */
    private static <T> void notifyCallback(final SimpleCallback<T> callback, final T data){
        if(callback != null){
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(data);
                }
            });
        }
    }

    /**
     * Follows the same steps as PingUtil's PingReportTask, but ping, the log tag and suffix,
     * showResult and onPreExecute call JniLib1589366039 with their arguments packed into an Object
     * array ending in a fixed integer.
     */
    public static class PingJniTask
            extends AsyncTask<Void, Void, String> {

        private Context context;
        private int errorCode;
        private String  host;
        private String errorMsg;
        private String initUrl;


        public PingJniTask(Context context, String host, int errorCode, String errorMsg, String initUrl) {
            this.context = context;
            this.errorCode = errorCode;
            this.host = host;
            this.errorMsg = errorMsg;
            this.initUrl = initUrl;
        }

        /**
         * Pings host with count 3 and timeout 10, logs the output and passes it to PingUtil.savePingLog
         * before returning it.
         */
        public String pingInBackground(Void... params) {
            String pingResult = ping(host, 3, 10L);
            LogUtil.d(getPingLogTag(), "ping result :\n" + pingResult);
            // savePingLog ignores a null or empty result, so a failed ping writes no file.
            PingUtil.savePingLog(pingResult);
            return pingResult;
        }

        @Override
        public String doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread, keeping the blocking ping off the UI thread.
            return pingInBackground(params);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread and passes the result, which may be null, to showResult.
            showResult(result);
        }

        private String ping(String host, int count, long timeout) {
            // Primitive arguments are boxed into the Object array, and the native call's return
            // value is cast to String.
            return (String) JniLib1589366039.cL(new Object[]{this, host, Integer.valueOf(count), Long.valueOf(timeout), Integer.valueOf(997)});
        }

        public static String getPingLogTag() {
            return (String) JniLib1589366039.cL(new Object[]{Integer.valueOf(998)});
        }

        public static String getPingLogSuffix() {
            return (String) JniLib1589366039.cL(new Object[]{Integer.valueOf(999)});
        }

        public void showResult(String result) {
            JniLib1589366039.cV(new Object[]{this, result, Integer.valueOf(995)});
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            JniLib1589366039.cV(new Object[]{this, Integer.valueOf(996)});
        }
    }
}
