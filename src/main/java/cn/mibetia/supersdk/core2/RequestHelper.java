/*
 * Wraps the login and role-report calls of SdkApi. Each successful or failed result is passed to
 * the caller's ResultCallback on the UI thread, and login reports success or failure events
 * through RptManager first. Empty error messages are replaced with text looked up from
 * ErrorMessages by error code. A null callback is allowed, and the call then runs without
 * notifying anyone.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.CollectResult;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.report.OpenIdReportManager;

public class RequestHelper {

    public static void login(Context applicationContext, SuperLogin param, final ResultCallback<UserData> callback) {
        // A fresh open id, taken from the current time in milliseconds, is set before each login
        // request.
        OpenIdReportManager.setOpenId(String.valueOf(System.currentTimeMillis()));
        SdkApi.login(applicationContext, param, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                handleLoginSuccess(data);
            }

            private void handleLoginSuccess(UserData data) {
                // The event is reported before the caller is notified, so it is recorded even if
                // the caller's callback throws.
                RptManager.getInstance().reportEvent(RptManager.EVENT_CODE_111); //登录成功
                notifySuccess(callback, data);
            }

            @Override
            public void onError(int code, String message) {
                RptManager.getInstance().reportEventWithReason(RptManager.EVENT_CODE_112, code+":"+message); //登录失败
                notifyError(callback, code, message);
            }
        });
    }

    public static void collectInfo(Context applicationContext, CollectInfo param, boolean paid, final ResultCallback<CollectResult> callback) {
        SdkApi.reportRoleInfo(applicationContext, param, paid, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult data) {
                handleCollectSuccess(data);
            }

            private void handleCollectSuccess(CollectResult data) {
                notifySuccess(callback, data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(callback, code, message);
            }
        });

    }


    /**
     * Delivery goes through AppHelper.runOnUiThread. When this runs on the main thread, the
     * callback fires inline. From any other thread it is posted.
     */
    private static <T> void notifySuccess(final ResultCallback<T> callback, final T data) {
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    private static void notifyError(final ResultCallback callback, final int code, final String message) {
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or null message is replaced with the ErrorMessages text for code,
                    // taken from the stored application context.
                    callback.onError(code, TextUtils.isEmpty(message) ? ErrorMessages.getMessage(AppHelper.getContext(), code) : message);
                }
            });
        }
    }
}
