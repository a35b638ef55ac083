/*
 * Loads the product list. A ProductListParser turns the response into a List of ProductInfo, and
 * its callback forwards that list to deliverSuccess and any error code and message to
 * deliverError.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.ProductListParser;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.List;

public class ProductListRequest extends BaseRequest<List<ProductInfo>> {
    private static final String TAG = LogUtil.makeLogTag(ProductListRequest.class
            .getName());

    public ProductListRequest(Context context, int requestCode,
                              ResultCallback<List<ProductInfo>> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<List<ProductInfo>> createHandler() {
        // Each call builds a new parser and callback. The anonymous callback calls this request's
        // deliver methods, so subclass overrides of them apply.
        return new ProductListParser(context, requestCode,
                new ParserCallback<List<ProductInfo>>() {

                    @Override
                    public void onSuccess(List<ProductInfo> parseObject) {
                        onResult(parseObject);
                    }

                    public void onResult(List<ProductInfo> parseObject) {
                        // The list is passed on as the parser produced it.
                        deliverSuccess(parseObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        deliverError(errorCode, errorMsg);
                    }

                });
    }

}
