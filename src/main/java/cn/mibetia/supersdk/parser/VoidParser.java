/*
 * Parser for responses that carry nothing beyond their status. On 200 it passes null to the
 * callback's onSuccess; on any other status BaseParser.parse still reports error and errorMsg.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoidParser extends BaseParser {
    private static final String TAG = LogUtil.makeLogTag(VoidParser.class
            .getName());

    public VoidParser(Context context, int requestType,
                      ParserCallback callback) {
        super(context, requestType, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseVoid(jsonObject);
    }

    protected Void parseVoid(JSONObject json) {
        return null;
    }
}
