/*
 * Turns a JSON response into an AccountInfo that carries only a boolean flag. parseObject
 * delegates to parseFlag, and the constructor arguments go to BaseParser.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagParser extends BaseParser {

	private static final String TAG = LogUtil.makeLogTag(FlagParser.class
			.getName());

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseFlag(json);
	}

	public FlagParser(final Context context, final int type,
			final ParserCallback callback) {
		super(context, type, callback);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	protected AccountInfo parseFlag(final JSONObject json) throws JSONException {
		final AccountInfo data = new AccountInfo();
		// Any nonzero "flag" counts as true, so 2 or -1 give true and only 0 gives false; the
		// other parsers here test for == 1 instead.
		data.setFlag(JsonUtil.getInt(json, "flag") != 0);
		return data;
	}
}
