/*
 * Wraps a ResultCallback so that activation outcomes go to JniLib1589366039.cV instead of straight
 * to the wrapped callback. onSuccess casts its value and routes it through handleSuccess, while
 * onError forwards the code and message directly. Each call packs the wrapper itself first, then
 * the arguments, then a fixed integer. The wrapped callback is kept in a public final field and is
 * never called from the Java shown here.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.ActivateResult;

import com.bangcle.andJni.JniLib1589366039;

/**
 * 激活结果回调包装类
 * 包装原始ResultCallback，成功与失败的处理均交由本地代码执行
 */
public final class ActivateResultCallback implements ResultCallback {

    /** 原始回调 */
    public final ResultCallback callback;

    /**
     * 构造回调包装对象
     *
     * @param callback 原始结果回调
     */
    public ActivateResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 成功回调处理
     * 将Object转型为ActivateResult后委托给handleSuccess处理
     *
     * @param value 激活结果对象（实际为ActivateResult）
     */
    @Override
    public void onSuccess(Object value) {
        // The cast throws ClassCastException for any value that is not an ActivateResult, and
        // handleSuccess is then never reached; a null value passes the cast unchanged.
        ActivateResult result = (ActivateResult) value;
        handleSuccess(result);
    }

    /**
     * 处理激活成功结果（由本地代码实现）
     *
     * @param result 激活结果实例
     */
    public void handleSuccess(ActivateResult result) {
        JniLib1589366039.cV(new Object[]{this, result, 942});
    }

    /**
     * 失败回调处理（由本地代码实现）
     *
     * @param code 错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int code, String message) {
        JniLib1589366039.cV(new Object[]{this, code, message, 943});
    }
}
