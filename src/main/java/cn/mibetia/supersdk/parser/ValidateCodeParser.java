/*
 * Extracts the validatecode string from a status-200 response into a PayData object; every other
 * PayData field is left unset here. Decoding, the status check and callback dispatch come from
 * BaseParser.parse.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.PayData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCodeParser extends BaseParser {
    private static final String TAG = LogUtil.makeLogTag(ValidateCodeParser.class
            .getName());

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseValidateCode(jsonObject);
    }

    public ValidateCodeParser(Context context, int requestType,ParserCallback callback) {
        super(context, requestType, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected PayData parseValidateCode(JSONObject json) {
        PayData result = new PayData();
        // The key is all lowercase: validatecode.
        result.setValidateCode(JsonUtil.getString(json, "validatecode"));
        return result;
    }
}
