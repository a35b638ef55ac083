/*
 * Fetches the list of payment methods and stores it in global data. The cache is written before
 * the caller's callback runs, so the callback can read the saved list. It uses the base class's
 * keys, URL and AES encryption, and delivers errors once, with no retry.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.PayListParser;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 支付方式列表接口
 */
public class PayListRequest extends BaseRequest<PayListData> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(PayListRequest.class.getName());

    public PayListRequest(Context context, int requestCode,
                             ResultCallback<PayListData> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayListData> createHandler() {
        // Both callbacks go through this request's deliver methods, so the override below runs on
        // every success.
        return new PayListParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((PayListData) o);
            }

            public void handleSuccess(PayListData data) {
                deliverSuccess(data);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }

    @Override
    protected void deliverSuccess(PayListData data) {

        // 保存支付方式列表
        DataManager.getInstance().getGlobalData(context).setPayListData(data);

        // 缓存最新数据
        DataManager.getInstance().saveCache(context);

        // Reached only after the list is saved and cached. Saving still happens when there is no
        // callback.
        super.deliverSuccess(data);
    }
}
