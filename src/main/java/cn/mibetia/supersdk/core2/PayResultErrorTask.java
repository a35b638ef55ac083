/*
 * Runnable that forwards code and message to owner.callback.onFail unchanged; unlike the other
 * error tasks, an empty message is passed on with no ErrorMessages lookup.
 */
package cn.mibetia.supersdk.core2;

/**
 * 支付结果错误回调任务
 */
public class PayResultErrorTask implements Runnable {

    public final PayResultCallback owner;
    public final int code;
    public final String message;

    public PayResultErrorTask(PayResultCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        owner.callback.onFail(code, message);
    }
}
