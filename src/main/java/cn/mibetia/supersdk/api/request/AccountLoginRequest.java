/*
 * Sends an account login through BaseRequest and turns the reply into DataData. createHandler
 * supplies a UserIdParser whose callback hands the parsed object to deliverSuccess and any parser
 * error to deliverError. Those are the two BaseRequest outlets that reach the ResultCallback given
 * to the constructor.
 */
package cn.mibetia.supersdk.api.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.UserIdParser;
import cn.mibetia.supersdk.request.BaseRequest;
import cn.mibetia.supersdk.bean.DataData;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 账号登录接口
 */
public class AccountLoginRequest extends BaseRequest<DataData> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(AccountLoginRequest.class.getName());

    /**
     * The callback runs on the thread that called execute unless setPostToUi is used.
     */
    public AccountLoginRequest(Context context, int requestCode, ResultCallback<DataData> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }


    @Override
    protected BaseParser<DataData> createHandler() {
        // UserIdParser turns the reply into DataData. Parser errors reach the callback unchanged,
        // with no retry.
        return new UserIdParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast relies on UserIdParser passing a DataData; any other object would throw
                // ClassCastException here.
                handleSuccess((DataData) o);
            }

            public void handleSuccess(DataData data) {
                deliverSuccess(data);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }
}
