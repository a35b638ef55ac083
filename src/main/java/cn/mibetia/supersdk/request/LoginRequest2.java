/*
 * Login request that parses a UserData. Before the caller's callback runs, it tags the user with
 * the tourist flag, records the login, saves the open id as last_open_id, and stores the user in
 * DataManager's global data and cache. On error the stored user data is set to null and the cache
 * saved, so a failed login leaves no user stored.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.UserDataParser;
import cn.mibetia.supersdk.record.LoginRecorder;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

public class LoginRequest2 extends BaseRequest<UserData> {
    private static final String TAG = LogUtil.makeLogTag(LoginRequest2.class
            .getName());
    /**
     * Set once in the constructor and copied onto each successful UserData.
     */
    private boolean tourist;

    public LoginRequest2(Context context, int requestCode,boolean tourist,
                         ResultCallback<UserData> callback) {
        super(context, requestCode, callback);
        this.tourist = tourist;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<UserData> createHandler() {
        return new UserDataParser(context, requestCode,
                new ParserCallback<UserData>() {
                    @Override
                    public void onSuccess(UserData parseObject) {
                        onResult(parseObject);
                    }

                    public void onResult(UserData parseObject) {
                        deliverSuccess(parseObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        deliverError(errorCode, errorMsg);
                    }

                });
    }

    @Override
    protected void deliverSuccess(UserData result) {
        // result must be non-null; a null result throws NullPointerException here, before anything
        // is recorded.
        result.setTourist(tourist);
        LoginRecorder.record(context, 1, result.getOpenId());
        PreferenceStore.getInstance(context).putString("last_open_id",
                result.getOpenId());
        DataManager.getInstance().getGlobalData(context).setUserData(result);
        DataManager.getInstance().saveCache(context);
        // The cache is saved before this call, so the caller's callback already finds the new user
        // in DataManager.
        super.deliverSuccess(result);
    }

    @Override
    protected void deliverError(int errorCode, String errorMsg) {
        DataManager.getInstance().getGlobalData(context).setUserData(null);
        DataManager.getInstance().saveCache(context);
        super.deliverError(errorCode, errorMsg);
    }

}
