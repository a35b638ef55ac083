/*
 * Same UI-thread hand-off as PayListCallback, for pay-request results. Success and error are each
 * wrapped in their own task and posted, so the typed callback always runs on the UI thread. The
 * task classes read the public final fields.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.PayRequest;

/**
 * Hands a pay-request result to callback on the UI thread (PayRequestSuccessTask /
 * PayRequestErrorTask).
 */
public final class PayRequestCallback implements ResultCallback {
    public final Context context;
    public final ResultCallback<PayRequest> callback;

    public PayRequestCallback(Context context, ResultCallback<PayRequest> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast to PayRequest happens before posting, so a wrong result type fails on the
        // request's own thread.
        AppHelper.runOnUiThread(new PayRequestSuccessTask(this, (PayRequest) result));
    }

    @Override
    public void onError(int code, String message) {
        AppHelper.runOnUiThread(new PayRequestErrorTask(this, code, message));
    }
}
