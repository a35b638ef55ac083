/*
 * Requests account info and parses the response with a FlagParser. The parser callback forwards a
 * parsed AccountInfo to deliverSuccess and any error code and message to deliverError, both from
 * BaseRequest.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.FlagParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.util.LogUtil;

public class AccountInfoRequest extends BaseRequest<AccountInfo> {
    private static final String TAG = LogUtil.makeLogTag(AccountInfoRequest.class
            .getName());

    public AccountInfoRequest(Context context, int requestCode, ResultCallback<AccountInfo> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<AccountInfo> createHandler() {
        // A new parser and callback are built on each createHandler call. The anonymous callback
        // is an inner class, so its calls dispatch to this request's deliver methods, including
        // any subclass overrides.
        return new FlagParser(context, requestCode, new ParserCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                onResult(accountInfo);
            }

            public void onResult(AccountInfo data) {
                deliverSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                deliverError(errorCode, errorMsg);
            }
        });
    }
}
