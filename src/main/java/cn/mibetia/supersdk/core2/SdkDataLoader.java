/*
 * Starts activation or initialization through SdkApi and re-delivers the outcome to a typed
 * ResultCallback on the UI thread. Each request gets an anonymous adapter that casts the untyped
 * success value and forwards it to notifySuccess, or sends errors to notifyError. notifyError
 * swaps an empty message for the ErrorMessages text for the code. A null caller callback still
 * sends the request but drops the result.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.code.ErrorMessages;

/**
 * SDK数据加载器
 * 
 * 封装激活和初始化数据的加载逻辑
 * 所有回调都在UI线程中执行
 */
public class SdkDataLoader {

    /**
     * 加载激活数据
     * 
     * 调用SDK激活接口，并在UI线程中返回激活结果
     * 
     * @param context Android上下文对象
     * @param callback 执行结果回调，在UI线程中执行，返回ActivateResult类型
     */
    public static void loadData(Context context, final ResultCallback<ActivateResult> callback) {
        // If SdkApi reports success with a value that is not an ActivateResult, the cast throws on
        // SdkApi's calling thread and the caller is never notified; a null value casts fine and is
        // delivered as null.
        SdkApi.activate(context, new ResultCallback() {
            /**
             * 激活结果回调处理
             * @param value 激活结果对象
             */
            @Override
            public void onSuccess(Object value) {
                handleSuccess((ActivateResult) value);
            }

            /**
             * 处理激活成功结果
             * @param result 激活结果对象
             */
            public void handleSuccess(ActivateResult result) {
                SdkDataLoader.notifySuccess(callback, result);
            }

            /**
             * 激活失败回调处理
             * @param code 错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                SdkDataLoader.notifyError(callback, code, message);
            }
        });
    }

    /**
     * 加载初始化数据
     * 
     * 根据参数调用不同的初始化接口
     * 
     * @param context Android上下文对象
     * @param useInitSdk true - 使用SdkApi.initSdk；false - 使用SdkApi.init
     * @param callback 执行结果回调，在UI线程中执行，返回InitData类型
     */
    public static void loadInitData(Context context, boolean useInitSdk, final ResultCallback<InitData> callback) {
        // useInitSdk chooses SdkApi.initSdk over SdkApi.init; both branches use the same adapter
        // logic, so the caller sees the same InitData contract from either.
        if (useInitSdk) {
            SdkApi.initSdk(context, new ResultCallback() {
                /**
                 * 初始化成功回调处理
                 * @param value 初始化数据对象
                 */
                @Override
                public void onSuccess(Object value) {
                    handleSuccess((InitData) value);
                }

                /**
                 * 处理初始化成功结果
                 * @param result 初始化数据对象
                 */
                public void handleSuccess(InitData result) {
                    SdkDataLoader.notifySuccess(callback, result);
                }

                /**
                 * 初始化失败回调处理
                 * @param code 错误码
                 * @param message 错误信息
                 */
                @Override
                public void onError(int code, String message) {
                    SdkDataLoader.notifyError(callback, code, message);
                }
            });
        } else {
            SdkApi.init(context, new ResultCallback() {
                /**
                 * 初始化成功回调处理
                 * @param value 初始化数据对象
                 */
                @Override
                public void onSuccess(Object value) {
                    handleSuccess((InitData) value);
                }

                /**
                 * 处理初始化成功结果
                 * @param result 初始化数据对象
                 */
                public void handleSuccess(InitData result) {
                    SdkDataLoader.notifySuccess(callback, result);
                }

                /**
                 * 初始化失败回调处理
                 * @param code 错误码
                 * @param message 错误信息
                 */
                @Override
                public void onError(int code, String message) {
                    SdkDataLoader.notifyError(callback, code, message);
                }
            });
        }
    }

    /**
     * 通知成功回调
     * 
     * 在UI线程中执行成功回调
     * 
     * @param <T> 回调数据类型
     * @param callback 结果回调，可为null
     * @param value 回调返回的数据
     */
    private static <T> void notifySuccess(final ResultCallback<T> callback, final T value) {
        // value is captured as final, so the UI-thread runnable delivers the same object later,
        // even if it is null.
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    /**
     * 通知失败回调
     * 
     * 在UI线程中执行失败回调，包含错误码和错误信息
     * 
     * @param callback 结果回调，可为null
     * @param code 错误码
     * @param message 错误信息，为空时使用默认错误信息
     */
    private static void notifyError(final ResultCallback callback, final int code, final String message) {
        // The empty check runs inside the posted runnable and looks up text with
        // AppHelper.getContext, not the context given to loadData or loadInitData.
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果错误信息为空，使用默认错误信息
                    String errorMsg = TextUtils.isEmpty(message) 
                        ? ErrorMessages.getMessage(AppHelper.getContext(), code) 
                        : message;
                    callback.onError(code, errorMsg);
                }
            });
        }
    }
}
