/*
 * Saves one JSON record of a successful login to preferences, replacing any earlier record under
 * the same key.
 */
package cn.mibetia.supersdk.record;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

import org.json.JSONObject;

/**
 * Keeps the last successful login: its type, open id and time, under "login_record".
 */
public class LoginRecorder {
    private static final String TAG = LogUtil.makeLogTag("LoginRecorder");
    private static final String KEY_LOGIN_RECORD = "login_record";

    /**
     * Builds {type, openid, time} with time in epoch milliseconds, storing a null openId as "".
     * Any failure is logged and swallowed, so the caller never sees an exception.
     */
    public static void record(Context context, int type, String openId) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("openid", openId == null ? "" : openId);
            record.put("time", System.currentTimeMillis());
            PreferenceStore.getInstance(context).putString(KEY_LOGIN_RECORD, record.toString());
        } catch (Exception e) {
            LogUtil.w(TAG, "record: error", e);
        }
    }
}
