/*
 * Runnable that hands a stored PayListData to owner.callback.onSuccess when run, reading owner's
 * callback only at that moment.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.bean.PayListData;

/**
 * 支付列表成功回调任务
 */
public class PayListSuccessTask implements Runnable {

    public final PayListCallback owner;
    public final PayListData payList;

    public PayListSuccessTask(PayListCallback owner, PayListData payList) {
        this.owner = owner;
        this.payList = payList;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(payList);
    }
}
