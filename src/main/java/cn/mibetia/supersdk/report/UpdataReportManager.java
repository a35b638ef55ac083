/*
 * Sends an update-download event through SdkApi.reportDownload with no callback. It adds an update
 * type derived from init data and a numeric network code, and always sends the download size as 0.
 */
package cn.mibetia.supersdk.report;

import android.content.Context;

import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 更新下载上报
 */
public class UpdataReportManager {

    private static final String TAG = LogUtil.makeLogTag("UpdataReportManager");

    public static final int UPDATE_TYPE_0 = 0;
    public static final int UPDATE_TYPE_1 = 1;
    public static final int UPDATE_TYPE_2 = 2;
    public static final int UPDATE_TYPE_3 = 3;

    public static final int UPDATE_TYPE_4 = 4;
    public static final int UPDATE_TYPE_5 = 5;
    public static final int UPDATE_TYPE_6 = 6;
    public static final int UPDATE_TYPE_7 = 7;

    public static void reportUpdate(Context ctx, int type, long curDownloadSize) {
        int updateTiming = DataManager.getInstance().getInitData(ctx).getUpdateTiming();
        int updateType = 0;
        // Maps the configured timing to the reported type: 1 becomes 2, 2 becomes 1, and anything
        // else, including 0, becomes 0.
        switch(updateTiming) {
            case 1:
                updateType = 2;
                break;
            case 2:
                updateType = 1;
                break;
            default:
                updateType = 0;
                break;
        }

        // 当前下载大小不上报，固定为 0
        reportUpdateInfo(ctx, type, updateType, 0L);
    }

    private static void reportUpdateInfo(Context ctx, int type, int updateType, long curDownloadSize) {
        LogUtil.d(TAG, "reportUpdateInfo() called with: ctx = [" + ctx + "], type = [" + type + "], updateType = [" + updateType + "], curDownloadSize = [" + curDownloadSize + "]");
        SdkApi.reportDownload(ctx, type, getNetworkType(ctx), updateType, curDownloadSize, null);
    }

    private static int getNetworkType(Context ctx) {
        // Turns whatever NetworkUtils returns into text and compares it case-sensitively. Exactly
        // "wifi", "2g", "3g" and "4g" give 1 to 4 and any other value gives 0, so "3g" yields 3
        // and "5g" yields 0.
        String networkType = String.valueOf(NetworkUtils.getNetworkType(ctx));

        if("wifi".equals(networkType)) {
            return 1;
        }
        if("2g".equals(networkType)) {
            return 2;
        }
        if("3g".equals(networkType)) {
            return 3;
        }
        if("4g".equals(networkType)) {
            return 4;
        }
        return 0;
    }
}
