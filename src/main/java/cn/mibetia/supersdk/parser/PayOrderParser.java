/*
 * Reads a payment order response into OrderData. The payment url is URL-decoded before it is
 * stored, and the order number, method, parameter, callback URL and sign are copied as plain
 * strings. parseObject delegates to parsePayOrder.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderParser extends BaseParser {

    private static final String TAG = LogUtil.makeLogTag(PayOrderParser.class.getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parsePayOrder(json);
    }

    public PayOrderParser(final Context context, final int type,
                          final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected OrderData parsePayOrder(final JSONObject json) throws JSONException {
        final OrderData data = new OrderData();
        String url = JsonUtil.getString(json, "url");
        // A null or empty url skips decoding and is stored as it is.
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                LogUtil.w(TAG, "parseJson: error: ", e);
            }
        }
        data.setUrl(url);
        data.setOrder(JsonUtil.getString(json, "ordernum"));
        data.setMethod(JsonUtil.getString(json, "method"));
        data.setParameter(JsonUtil.getString(json, "parameter"));
        data.setCallback(JsonUtil.getString(json, "callbackurl"));
        // The "sign" field is stored as the channel pay info, not as a separate signature field.
        data.setChannelPayInfo(JsonUtil.getString(json, "sign"));
        return data;
    }
}
