/*
 * Maps a status-200 notice response onto a NoticeBean: limit, tourist flag, title, and a message
 * taken from the tip key.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.NoticeBean;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser extends BaseParser {
	private static final String TAG = LogUtil.makeLogTag(NoticeParser.class
			.getName());

	public NoticeParser(Context context, int requestCode,
			ParserCallback callback) {
		super(context, requestCode, callback);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected Object parseObject(JSONObject jsonObject) throws JSONException {
		return parseNotice(jsonObject);
	}

	protected NoticeBean parseNotice(JSONObject data) throws JSONException {
		NoticeBean bean = new NoticeBean();
		bean.setLimit(JsonUtil.getInt(data, "limit"));
		// tourist is true only when the value equals 1; 0, 2 or any other number give false.
		bean.setTourist(1 == JsonUtil.getInt(data, "tourist"));
		bean.setTitle(JsonUtil.getString(data, "title"));
		// The message comes from the key tip, not msg.
		bean.setMsg(JsonUtil.getString(data, "tip"));
		return bean;
	}
}
