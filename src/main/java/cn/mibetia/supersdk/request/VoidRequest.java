/*
 * Handles calls whose replies carry no data. VoidParser checks the reply, and success reaches the
 * callback with a Void value; errors are delivered once, with no retry. The keys, URL and AES
 * encryption come from the base class.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.VoidParser;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 无返回数据的接口对应的请求类型
 */
public class VoidRequest extends BaseRequest<Void> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(VoidRequest.class.getName());

    public VoidRequest(Context context, int requestCode, ResultCallback<Void> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<Void> createHandler() {
        return new VoidParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                // A cast to Void accepts only null, so any other object from the parser throws
                // ClassCastException here.
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void data) {
                deliverSuccess(data);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }
}
