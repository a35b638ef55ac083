/*
 * Wraps a ResultCallback for a second round of init data, handing success and error to
 * JniLib1589366039.cV instead of the wrapped callback. onSuccess casts the untyped value to
 * InitData and goes through handleSuccess, while onError forwards code and message directly. Each
 * array starts with this wrapper and ends with a fixed integer, and the wrapped callback is never
 * called from the Java shown here.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.InitData;

import com.bangcle.andJni.JniLib1589366039;

/**
 * 二次初始化数据回调包装类
 * 包装原始ResultCallback，成功与失败的处理均交由本地代码执行
 */
public final class SecondInitDataCallback implements ResultCallback {

    /** 原始回调 */
    public final ResultCallback callback;

    /**
     * 构造回调包装对象
     *
     * @param callback 原始结果回调
     */
    public SecondInitDataCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 成功回调处理
     * 将Object转型为InitData后委托给handleSuccess处理
     *
     * @param value 初始化数据对象（实际为InitData）
     */
    @Override
    public void onSuccess(Object value) {
        // A non-InitData value makes the cast throw ClassCastException before handleSuccess runs;
        // null passes through.
        InitData result = (InitData) value;
        handleSuccess(result);
    }

    /**
     * 处理成功结果（由本地代码实现）
     *
     * @param result 初始化数据实例
     */
    public void handleSuccess(InitData result) {
        JniLib1589366039.cV(new Object[]{this, result, 946});
    }

    /**
     * 失败回调处理（由本地代码实现）
     *
     * @param code 错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int code, String message) {
        JniLib1589366039.cV(new Object[]{this, code, message, 947});
    }
}
