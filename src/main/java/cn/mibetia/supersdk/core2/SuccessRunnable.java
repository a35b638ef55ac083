/*
 * Runnable that calls callback.onSuccess with a stored value when run, so a result can be captured
 * now and delivered later by whoever runs the task.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;

/**
 * 成功回调执行任务
 * 执行时调用回调的onSuccess()方法，并传递结果值
 */
public final class SuccessRunnable implements Runnable {

    /**
     * 成功回调对象
     * 用于执行成功回调
     */
    public final ResultCallback callback;
    
    /**
     * 结果值
     * 存储要传递给回调的结果对象
     */
    public final Object value;

    /**
     * 构造函数
     * 
     * @param callback 成功回调对象
     * @param value 结果值
     */
    public SuccessRunnable(ResultCallback callback, Object value) {
        // callback is not checked here; a null one fails only when run is called.
        this.callback = callback;
        this.value = value;
    }

    /**
     * 执行成功回调
     * 调用回调的onSuccess方法，传递结果值
     */
    @Override
    public void run() {
        this.callback.onSuccess(this.value);
    }
}
