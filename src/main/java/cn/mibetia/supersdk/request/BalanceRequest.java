/*
 * Fetches a TxBalance. A TxBalanceParser reads the response, and its callback passes a parsed
 * balance to deliverSuccess and an error code and message to deliverError.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.TxBalanceParser;
import cn.mibetia.supersdk.util.LogUtil;

public class BalanceRequest extends BaseRequest<TxBalance> {
    private static final String TAG = LogUtil.makeLogTag(BalanceRequest.class
            .getName());

    public BalanceRequest(Context context, int requestCode,
                          ResultCallback<TxBalance> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<TxBalance> createHandler() {
        // The parser gets this request's context and requestCode; a null context is replaced by
        // AppHelper's in the BaseParser constructor.
        return new TxBalanceParser(context, requestCode, new ParserCallback<TxBalance>() {

            @Override
            public void onSuccess(TxBalance parseObject) {
                onResult(parseObject);
            }

            public void onResult(TxBalance parseObject) {
                // The call dispatches on this request, so any subclass override of deliverSuccess
                // runs here.
                deliverSuccess(parseObject);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                deliverError(errorCode, errorMsg);
            }

        });
    }

}
