/*
 * Queries the login result and passes the AuthInfoBean from AuthInfoParser to the caller. It uses
 * the base class's keys, URL and AES encryption, and it is the only request here that always posts
 * its callbacks to the UI thread.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.AuthInfoParser;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.bean.AuthInfoBean;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 查询登录结果接口
 */
public class ResultRequest extends BaseRequest<AuthInfoBean> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(ResultRequest.class.getName());

    public ResultRequest(Context context, int requestCode, ResultCallback<AuthInfoBean> callback) {
        super(context, requestCode, callback);
        // Set in the constructor, so success and error callbacks both go through
        // AppHelper.runOnUiThread, even when execute runs on a worker thread.
        setPostToUi(true);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<AuthInfoBean> createHandler() {
        return new AuthInfoParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((AuthInfoBean) o);
            }

            public void handleSuccess(AuthInfoBean authInfo) {
                deliverSuccess(authInfo);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }
}
