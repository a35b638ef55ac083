package cn.mibetia.supersdk.report;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.LogUtil;

public class OnlineTimeReportManager {

    private static final String TAG = LogUtil.makeLogTag("OnlineTimeReportManager");

    private static String lastReportedOpenId;

    /**
     * 开始时间统计
     *
     * @param ctx 上下文
     */
    public static void startReport(Context ctx) {
        // The last id is cleared before the request, so sendReport does nothing until an enable
        // call succeeds. An error leaves it null.
        if(DataManager.getInstance().getInitData(ctx).isOnlineReportEnabled()) {
            final String openId = DataManager.getInstance().getOpenId(ctx);
            lastReportedOpenId = null;
            SdkApi.enableFlag(ctx, openId, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    lastReportedOpenId = openId;
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * 发送时间统计
     *
     * @param ctx 上下文
     * @param callback hears the report's answer; not called when nothing is sent (false)
     */
    public static boolean sendReport(Context ctx, ResultCallback<Void> callback) {
        if(DataManager.getInstance().getInitData(ctx).isOnlineReportEnabled()) {
            // Only sends after a successful start while still logged in. It uses the open id
            // recorded at start, not the current one.
            if(TextUtils.isEmpty(lastReportedOpenId) || !ChannelManager.getInstance().isLoggedIn(ctx)) {
                return false;
            }
            SdkApi.disableFlag(ctx, lastReportedOpenId, callback);
            return true;
        }
        return false;
    }

}
