/*
 * Runnable that reports a pay-request error to owner.callback; if the message is null or empty, a
 * text is looked up by code through ErrorMessages with owner.context.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.util.StringUtil;

/**
 * 支付请求错误回调任务
 */
public class PayRequestErrorTask implements Runnable {

    public final PayRequestCallback owner;
    public final int code;
    public final String message;

    public PayRequestErrorTask(PayRequestCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Both owner.callback and owner.context are read at run time, so owner must still hold
        // them when the task is executed.
        owner.callback.onError(code,
                StringUtil.isEmpty(message) ? ErrorMessages.getMessage(owner.context, code) : message);
    }
}
