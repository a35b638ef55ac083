/*
 * Runnable that passes a stored PayResult to owner.callback.onSuccess when run, reading owner's
 * callback only at that moment.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.channel.open.PayResult;

/**
 * 支付结果成功回调任务
 */
public class PayResultSuccessTask implements Runnable {

    public final PayResultCallback owner;
    public final PayResult result;

    public PayResultSuccessTask(PayResultCallback owner, PayResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(result);
    }
}
