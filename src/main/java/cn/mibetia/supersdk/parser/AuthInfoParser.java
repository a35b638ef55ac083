/*
 * Turns a successful auth-info response into an AuthInfoBean holding birthday, pi and authState,
 * all read from the top-level JSON object. BaseParser.parse does the decoding, the status check
 * and the callback dispatch, and calls parseObject only when status is 200.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.AuthInfoBean;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoParser extends BaseParser {

	private static final String TAG = LogUtil.makeLogTag(AuthInfoParser.class
			.getName());

	@Override
	protected Object parseObject(JSONObject jsonObject) throws JSONException {
		return parseAuthInfo(jsonObject);
	}

	public AuthInfoParser(Context context, int requestType,
			ParserCallback callback) {
		super(context, requestType, callback);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	/**
	 * Fields are read from the same object that carries status, not from a nested data object.
	 */
	protected AuthInfoBean parseAuthInfo(JSONObject json) throws JSONException {
		AuthInfoBean result = new AuthInfoBean();
		result.setBirthday(JsonUtil.getString(json, "birthday"));
		result.setPi(JsonUtil.getString(json, "pi"));
		result.setAuthState(JsonUtil.getInt(json, "authState"));
		return result;
	}
}
