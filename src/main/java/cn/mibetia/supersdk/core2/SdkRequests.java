/*
 * Wraps SdkApi account requests so results reach the caller's ResultCallback on the UI thread, and
 * builds local order ids. Each request method passes its own anonymous callback to SdkApi, casts
 * an untyped result to the expected bean where needed, and forwards it through dispatchSuccess or
 * dispatchError. Empty error messages are replaced with a default text for the error code.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.DataData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.bean.PayData;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.util.StringUtil;

public class SdkRequests {

    /**
     * Reads the flag from the cached InitData, loading it first if needed.
     */
    public static boolean isAuthValid(Context context) {
        InitData initData = DataManager.getInstance().getInitData(context);
        return initData.isAuthValid();
    }

    public static void requestLogin(Context context, String username, String password, String openId, final ResultCallback<DataData> callback) {
        // The untyped result is cast to DataData before forwarding.
        SdkApi.loginByPassword(context, username, password, openId, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleData((DataData) object);
            }

            public void handleData(DataData bean) {
                dispatchSuccess(callback, bean);
            }

            @Override
            public void onError(int code, String msg) {
                dispatchError(callback, code, msg);
            }
        });
    }

    public static void requestBindPhone(Context context, String userId, String username, String phone, String validateCode,
                                      final ResultCallback<Void> callback) {
        // Typed as Void, so the result is forwarded as is.
        SdkApi.bindPhone(context, userId, username, phone, validateCode, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dispatchSuccess(callback, result);
            }

            @Override
            public void onError(int code, String msg) {
                dispatchError(callback, code, msg);
            }
        });
    }

    public static void requestLoginByPhone(Context context, String phone, String validateCode, String openId, final ResultCallback<DataData> callback) {
        SdkApi.loginByPhone(context, phone, validateCode, openId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleData((DataData) data);
            }

            public void handleData(DataData data) {
                dispatchSuccess(callback, data);
            }

            @Override
            public void onError(int code, String msg) {
                dispatchError(callback, code, msg);
            }
        });
    }

    public static void requestChangePassword(Context context, String userId, String username, String password,
                                      final ResultCallback<Void> callback) {
        SdkApi.changePassword(context, userId, username, password, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dispatchSuccess(callback, result);
            }

            @Override
            public void onError(int code, String msg) {
                dispatchError(callback, code, msg);
            }
        });
    }

    public static void requestCheckPhoneBind(Context context, String userId, String username, String phone,
                                         final int type, final ResultCallback<PayData> callback) {
        // The result is cast to PayData before forwarding; type is passed through unchanged.
        SdkApi.checkPhoneBind(context, userId, username, phone, type, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePay((PayData) data);
            }

            public void handlePay(PayData payData) {
                dispatchSuccess(callback, payData);
            }

            @Override
            public void onError(int code, String msg) {
                dispatchError(callback, code, msg);
            }
        });
    }

    /**
     * A null callback is skipped. Otherwise onSuccess runs later on the UI thread, not on the
     * thread that delivered the response.
     */
    private static <T> void dispatchSuccess(final ResultCallback<T> callback, final T data) {
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    /**
     * Follows the same posting rule as dispatchSuccess; the message is resolved inside the posted
     * runnable.
     */
    private static void dispatchError(final ResultCallback callback, final int code, final String msg) {
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 对于异常返回值, 若msg为空则按错误码取默认信息
                    String finalMsg = TextUtils.isEmpty(msg) ?
                            ErrorMessages.getMessage(AppHelper.getContext(), code) : msg;
                    // Example: an error code with an empty msg reaches the caller as the default
                    // text ErrorMessages gives for that code, while a non-empty msg passes
                    // unchanged.
                    callback.onError(code, finalMsg);
                }
            });
        }
    }

    /**
     * Builds an order id from two random characters, four time digits and two more random
     * characters, and passes the last eight time digits as the second value.
     */
    public static OrderInfo createOrderInfo() {
        String timeStr = String.valueOf(System.currentTimeMillis());
        // A 13-digit millisecond time gives both parts from fixed offsets, and shorter times fall
        // back to random strings of the same length. Example: 1234567890123 gives 0123 and
        // 67890123, so the id looks like xx0123yy.
        String timeStr4 = timeStr.length() < 13 ? StringUtil.randomString(4) : timeStr.substring(9);
        String timeStr8 = timeStr.length() < 13 ? StringUtil.randomString(8) : timeStr.substring(5);
        StringBuilder orderIdBuilder = new StringBuilder();
        orderIdBuilder.append(StringUtil.randomChar());
        orderIdBuilder.append(StringUtil.randomChar());
        orderIdBuilder.append(timeStr4);
        orderIdBuilder.append(StringUtil.randomChar());
        orderIdBuilder.append(StringUtil.randomChar());
        // The last two OrderInfo arguments are fixed: an empty string and 1.
        return new OrderInfo(orderIdBuilder.toString(), timeStr8, "", 1);
    }

}
