/*
 * Moves pay-result query answers onto the UI thread. Each outcome becomes a task posted through
 * AppHelper.runOnUiThread, and the task passes it to the public callback field. Unlike the other
 * two adapters, this one keeps no context.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.open.Callback;

/**
 * Hands a pay-result query's answer to callback on the UI thread (PayResultSuccessTask /
 * PayResultErrorTask).
 */
public final class PayResultCallback implements ResultCallback {
    public final Callback<PayResult> callback;

    public PayResultCallback(Callback<PayResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to PayResult on the calling thread, before the task is posted.
        AppHelper.runOnUiThread(new PayResultSuccessTask(this, (PayResult) result));
    }

    @Override
    public void onError(int code, String message) {
        AppHelper.runOnUiThread(new PayResultErrorTask(this, code, message));
    }
}
