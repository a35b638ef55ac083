/*
 * Posts collected data using the base class's keys, URL and AES encryption. The CollectResult
 * built by ExtraDataParser goes to the caller unchanged, and errors are delivered once, with no
 * retry.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ExtraDataParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.bean.CollectResult;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 数据上报接口
 */
public class DataRequest extends BaseRequest<CollectResult> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(DataRequest.class.getName());

    public DataRequest(Context context, int requestCode,
                              ResultCallback<CollectResult> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<CollectResult> createHandler() {
        // The parser's untyped result is cast to CollectResult. Both callbacks go through this
        // request's deliver methods, so setPostToUi applies to them.
        return new ExtraDataParser(context, requestCode,
                new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((CollectResult) o);
            }

            public void handleSuccess(CollectResult result) {
                deliverSuccess(result);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }
}
