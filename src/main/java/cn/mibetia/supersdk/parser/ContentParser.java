/*
 * Parses a status-200 response into an ActivateResult holding only the content string from the
 * top-level JSON object. The rest of the flow is BaseParser.parse.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentParser extends BaseParser {

	private static final String TAG = LogUtil.makeLogTag(ContentParser.class
			.getName());
	@Override
	protected Object parseObject(JSONObject jsonObject) throws JSONException {
		return parseContent(jsonObject);
	}

	public ContentParser(Context context, int requestType,
						 ParserCallback callback) {
		super(context, requestType, callback);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	/**
	 * Other keys in the response are ignored.
	 */
	protected ActivateResult parseContent(JSONObject json) {
		ActivateResult result = new ActivateResult();
		result.setContent(JsonUtil.getString(json, "content"));
		return result;
	}
}
