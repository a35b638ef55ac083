/*
 * Adapter from a raw ResultCallback to a typed pay-list callback. Each result is wrapped in a task
 * and posted with AppHelper.runOnUiThread, so the caller's callback never runs on the request
 * thread. The fields are public and final so the task classes can read them.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.PayListData;

/**
 * Hands a pay-list result to callback on the UI thread (PayListSuccessTask / PayListErrorTask).
 */
public final class PayListCallback implements ResultCallback {
    public final Context context;
    public final ResultCallback<PayListData> callback;

    public PayListCallback(Context context, ResultCallback<PayListData> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs on the calling thread before posting; a result of any other type throws
        // ClassCastException there.
        AppHelper.runOnUiThread(new PayListSuccessTask(this, (PayListData) result));
    }

    @Override
    public void onError(int code, String message) {
        AppHelper.runOnUiThread(new PayListErrorTask(this, code, message));
    }
}
