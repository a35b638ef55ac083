/*
 * Collects the "plist" array of a response into a list of ProductInfo pairs, each holding a cppid
 * and an sdkpid, and logs the result. parseObject delegates to parseProductList.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser extends BaseParser {

    private static final String TAG = LogUtil.makeLogTag(ProductListParser.class.getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseProductList(json);
    }

    public ProductListParser(final Context context, final int type,
                             final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected List<ProductInfo> parseProductList(final JSONObject json)
            throws JSONException {
        final List<ProductInfo> products = new ArrayList<ProductInfo>();
        // optJSONArray returns null when "plist" is missing or not an array, so such a response
        // gives an empty list instead of an error.
        JSONArray array = json.optJSONArray("plist");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which
                // abandons the whole list instead of skipping that entry.
                JSONObject object = array.getJSONObject(i);
                String cppId = JsonUtil.getString(object, "cppid");
                String sdkPid = JsonUtil.getString(object, "sdkpid");
                // Nothing is deduplicated or validated: repeated or empty ids are added as they
                // come, in array order.
                products.add(new ProductInfo(cppId, sdkPid));
            }
        }
        LogUtil.d(TAG, "Products: " + products);
        return products;
    }
}
