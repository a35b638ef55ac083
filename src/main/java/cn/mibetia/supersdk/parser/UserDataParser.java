/*
 * Maps a user response into UserData one field at a time, then splits the extension string extstr
 * into a pay extra part and an extend parameter. parseObject delegates to parseUserData.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataParser extends BaseParser {

	private static final String TAG = LogUtil.makeLogTag(UserDataParser.class
			.getName());

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseUserData(json);
	}

	public UserDataParser(final Context context, final int type,
			final ParserCallback callback) {
		super(context, type, callback);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	protected UserData parseUserData(final JSONObject json) {
		final UserData data = new UserData();
		data.setOpenId(JsonUtil.getString(json, "openid"));
		data.setTimestamp(JsonUtil.getLong(json, "timestamp"));
		data.setSign(JsonUtil.getString(json, "sign"));
		data.setToken(JsonUtil.getString(json, "token"));
		data.setAreaId(JsonUtil.getString(json, "areaid"));
		data.setJsonExtra(JsonUtil.getString(json, "extra"));
		// Only exactly 1 marks the user as authenticated; the suprealname check below uses the
		// same rule with an explicit default of 0.
		data.setAuth(JsonUtil.getInt(json, "isAuthenticated") == 1);
		data.setBirthday(JsonUtil.getString(json, "birthday"));
		data.setExtStr(JsonUtil.getString(json, "extstr"));
		data.setChannelUid(JsonUtil.getString(json, "channeluid"));
		data.setRealNameTip(JsonUtil.getString(json, "realnametip"));
		data.setSupRealName(JsonUtil.getInt(json, "suprealname", 0) == 1);
		// 扩展串以 ";" 分隔：前段为支付扩展，后段为扩展参数
		if(data.hasPayExtra()) {
			// For example, "a;b" gives pay extra "a" and extend param "b", and "a;b;c" drops "c".
			// Both "a" and "a;" give extend param "", because split discards trailing empty
			// strings.
			String[] paramArray = data.getExtStr().split(";");
			data.setPayExtra(paramArray[0]);
			if(paramArray.length >= 2) data.setExtendParam(paramArray[1]);
			else data.setExtendParam("");
		} else {
			// Without a pay extra, the whole extstr becomes the extend param unchanged, semicolons
			// included.
			data.setExtendParam(data.getExtStr());
		}
		return data;
	}
}
