/*
 * Base for response parsers: parse URL-decodes the raw body, reads it as JSON, and on status 200
 * hands the object to the subclass's parseObject and passes the return value to the callback's
 * onSuccess. Any other status goes to onError with the body's error and errorMsg values.
 * Subclasses must override parseObject and getLogTag, whose defaults throw. The callback may be
 * null, and then results are dropped.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.util.ToastUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser<T> {
    protected Context context;
    protected int requestType;
    protected ParserCallback<T> callback;

    public BaseParser(Context context, int requestType,
                      ParserCallback<T> callback) {
        // A null context falls back to AppHelper's, and only the application context is stored.
        if (context == null) {
            context = AppHelper.getContext();
        }
        this.requestType = requestType;
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    protected void onSuccess(T parseObject) {
        if (callback != null) {
            callback.onSuccess(parseObject);
        }
    }

    protected void onNetworkError(int type) {
        onFailure(type, ErrorMessages.getMessage(context, type));
    }

    protected void onFailure(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    public void parse(String result) {
        // If decoding throws, result keeps its undecoded value and parsing goes on with it.
        if (shouldDecode() && !TextUtils.isEmpty(result)) {
            try {
                result = URLDecoder.decode(result, "UTF-8");
            } catch (Exception e) {
                // ignore
            }
        }
        // status 200 means success
        try {
            // Any exception in this block is reported as ErrorMessages.JSON_PARSE. That includes a
            // missing status, error or errorMsg key, a throw from parseObject, and a throw from
            // the callback itself.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 200) {
                onSuccess(parseObject(json));
            }
            else {
                int errorCode = json.getInt("error");
                String errorMsg = json.getString("errorMsg");
                onFailure(errorCode, errorMsg);
            }
        } catch (Exception e) {
            onNetworkError(ErrorMessages.JSON_PARSE);
        }
    }

    protected String getLogTag() {
        throw new RuntimeException("Should override!");
    }

    protected T parseObject(JSONObject json) throws JSONException {
        throw new RuntimeException("Should override!");
    }

    /**
     * Shows a toast built from getLogTag and returns true, so it throws unless getLogTag is
     * overridden.
     */
    protected boolean isTestMode() {
        ToastUtil.show(context, getLogTag() + ": 数据测试模式,切记关掉!");
        return true;
    }

    /**
     * Subclasses can return false to skip URL-decoding in parse.
     */
    protected boolean shouldDecode() {
        return true;
    }

}
