/*
 * Reads userid, username and pname from a status-200 response into a DataData object.
 * BaseParser.parse handles decoding, the status check and the callback.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.DataData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdParser extends BaseParser {
    private static final String TAG = LogUtil.makeLogTag(UserIdParser.class
            .getName());

    public UserIdParser(Context context, int requestType,
                        ParserCallback callback) {
        super(context, requestType, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseUserId(jsonObject);
    }

    protected DataData parseUserId(JSONObject json) {
        DataData result = new DataData();
        // The response key is the all-lowercase userid.
        result.setUserId(JsonUtil.getString(json, "userid"));
        result.setUsername(JsonUtil.getString(json, "username"));
        result.setPname(JsonUtil.getString(json, "pname"));
        return result;
    }

}
