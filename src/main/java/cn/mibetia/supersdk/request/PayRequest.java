/*
 * Sends the call for its request code using the base class's keys, URL and AES encryption. The
 * PayData built by ValidateCodeParser goes to the caller unchanged, and errors are delivered once,
 * with no retry.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.ValidateCodeParser;
import cn.mibetia.supersdk.bean.PayData;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 下单验证码接口
 */
public class PayRequest extends BaseRequest<PayData> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(PayRequest.class.getName());

    public PayRequest(Context context, int requestCode, ResultCallback<PayData> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayData> createHandler() {
        return new ValidateCodeParser(context, requestCode, new ParserCallback() {
            @Override
            public void onSuccess(Object o) {
                // The untyped parser result is cast here; any object other than PayData throws
                // ClassCastException.
                handleSuccess((PayData) o);
            }

            public void handleSuccess(PayData payData) {
                deliverSuccess(payData);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }
}
