/*
 * Runnable that passes a stored PayRequest to owner.callback.onSuccess when run; owner's callback
 * is read only at that moment.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.bean.PayRequest;

/**
 * 支付请求成功回调任务
 */
public class PayRequestSuccessTask implements Runnable {

    public final PayRequestCallback owner;
    public final PayRequest request;

    public PayRequestSuccessTask(PayRequestCallback owner, PayRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(request);
    }
}
