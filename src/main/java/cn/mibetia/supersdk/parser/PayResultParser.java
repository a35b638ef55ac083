/*
 * Converts a payment result response into a PayResult built from its "state" code and "message"
 * text; parseObject delegates to parsePayResult.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultParser extends BaseParser {

    private static final String TAG = LogUtil.makeLogTag(PayResultParser.class
            .getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parsePayResult(json);
    }

    public PayResultParser(final Context context, final int type,
                           final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected PayResult parsePayResult(final JSONObject json) {
        // PayResult.RESULT_ERROR_UNKNOWN is passed as the fallback for a missing "state", so a
        // response without a code is reported as an unknown error.
        return new PayResult(JsonUtil.getInt(json, "state",
                PayResult.RESULT_ERROR_UNKNOWN),
                JsonUtil.getString(json, "message"));
    }
}
