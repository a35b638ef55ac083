/*
 * A VoidRequest that changes only its log tag to its own class name; sending, parsing and delivery
 * all come unchanged from VoidRequest.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.util.LogUtil;

public class VoidRequest2 extends VoidRequest {
    private static final String TAG = LogUtil.makeLogTag(VoidRequest2.class
            .getName());

    public VoidRequest2(Context context, int requestCode, ResultCallback<Void> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
