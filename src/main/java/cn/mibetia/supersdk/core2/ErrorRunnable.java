/*
 * Runnable that delivers one stored error to a ResultCallback when run. If the stored message is
 * null or empty, a text is looked up by code through ErrorMessages with AppHelper's context at run
 * time, not at construction. All values are captured up front, so the call can be deferred to
 * whoever runs the task.
 */
package cn.mibetia.supersdk.core2;

import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.code.ErrorMessages;

/**
 * 错误回调执行任务
 * 执行时调用错误回调，传递错误码和错误信息；
 * 错误信息为空时根据错误码获取默认错误信息
 */
public final class ErrorRunnable implements Runnable {

    /**
     * 错误回调对象
     * 用于执行错误回调
     */
    public final ResultCallback callback;
    
    /**
     * 错误码
     */
    public final int code;
    
    /**
     * 错误信息，可为空
     */
    public final String message;

    /**
     * 构造函数
     * 
     * @param callback 错误回调对象
     * @param code 错误码
     * @param message 错误信息，可为null
     */
    public ErrorRunnable(ResultCallback callback, int code, String message) {
        // callback is not checked here; run dereferences it, so a null callback fails only when
        // the task runs, not when it is built.
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * 执行错误回调
     * 
     * 错误信息处理逻辑：
     * 1. 如果message不为空，直接使用
     * 2. 如果message为空，根据错误码获取错误信息
     * 3. 调用回调的onError方法
     */
    @Override
    public void run() {
        // 优先使用传入的错误信息，为空时根据错误码获取错误信息
        String errorMessage = TextUtils.isEmpty(message) 
            ? ErrorMessages.getMessage(AppHelper.getContext(), code) 
            : message;
            
        // 调用错误回调
        this.callback.onError(code, errorMessage);
    }
}
