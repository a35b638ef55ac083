/*
 * Static helpers for a channel adapter: version numbers for compatibility checks, a stored channel
 * login, and the union login. The union login sends a channel login to the SDK server and rebuilds
 * it as an SDK SuperLogin. The request runs asynchronously and answers through RequestHelper's
 * callback; a null listener just drops the answer.
 */
package cn.mibetia.supersdk.channel.open;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.BuildConfig;
import cn.mibetia.supersdk.core.SdkInfo;
import cn.mibetia.supersdk.core2.RequestHelper;
import cn.mibetia.supersdk.open.SuperLogin;

/**
 * Channel side of the login: the channel's own login is kept, then turned into the SDK user by the
 * SDK's login request (union login).
 */
public class SuperSdkUtil {

    private static SuperLogin channelLogin;

    public static int getSuperSdkVersionCode() {
        return SdkInfo.SDK_VERSION_CODE;
    }

    // The channel adapter is built for SDK version 430 and later.
    public static int getSuperSdkMinVersion() {
        // Integer.parseInt throws NumberFormatException when the build value is not a plain
        // decimal string.
        return Integer.parseInt(BuildConfig.CHANNEL_SDK_VERSION_CODE);
    }

    public static void setLogin(Context context, SuperLogin login) {
        // Kept in a static field for the whole process; a later call replaces the earlier login.
        channelLogin = login;
    }

    /**
     * Sends the channel login to the SDK server; the listener gets a SuperLogin built from the
     * server's user (openId, token, sign), or the error text.
     */
    public static void unionLogin(Activity activity, final SuperLogin login, final SuperUnionLoginListener listener) {
        // The application context is passed instead of the activity.
        RequestHelper.login(activity.getApplicationContext(), login, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData user) {
                // Identity fields come from the server's UserData; the extend parameter and
                // getUn(1000) come from the channel login passed in.
                SuperLogin result = new SuperLogin(user.getOpenId(), login.getUn(1000), user.getTimestamp(),
                        user.getToken(), user.isTourist(), login.getExtendParam(), user.getSign(),
                        user.isAuth(), user.getBirthday());
                result.setAreaId(user.getAreaId());
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                // Only the message reaches the listener; the error code is dropped.
                if (listener != null) listener.onFail(message);
            }
        });
    }
}
