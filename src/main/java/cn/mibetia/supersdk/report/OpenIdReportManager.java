/*
 * Holds one open id in a static field shared by the whole process. reportOpenId sends it, together
 * with a source type and login uid, through SdkApi.bindLoginUid without a callback.
 */
package cn.mibetia.supersdk.report;

import android.content.Context;

import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.util.LogUtil;

public class OpenIdReportManager {


    public static final int OPEN_ID_TYPE_1 = 1;
    public static final int OPEN_ID_TYPE_2 = 2;
    public static final int OPEN_ID_TYPE_3 = 3;
    public static final int OPEN_ID_TYPE_4 = 4;

    private static final String TAG = LogUtil.makeLogTag("OpenIdReportManager");

    private static String openId;

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String openIdVal) {
        openId = openIdVal;
    }

    public static void reportOpenId(Context context, int fromType, String loginUid) {
        // The field is read at call time, so setOpenId must run first; otherwise null is passed.
        SdkApi.bindLoginUid(context, fromType, loginUid, openId, null);
    }

}
