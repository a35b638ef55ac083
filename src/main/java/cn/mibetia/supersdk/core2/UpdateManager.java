/*
 * Runs the app-update check when asked. showUpdate reads the update type and URL from the init
 * data, reports the update, and either finishes at once or downloads the package to
 * FilePaths.UPDATE_PATH. When the download returns a result, it shows either an UpdateDialog over
 * the activity or an UpdateActivity. onFinish hands control back, through the callback stored by
 * the latest showUpdate call or, without one, by showing the main page. The instance and callback
 * are static, so a second showUpdate replaces the first caller's callback.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;

import cn.mibetia.supersdk.activity.UpdateActivity;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.report.UpdataReportManager;
import cn.mibetia.supersdk.ui.view.UpdateDialog;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.download.DownloadManager;

import java.io.File;

public class UpdateManager {
    private static final String TAG = LogUtil.makeLogTag("UpdateManager");

    private static UpdateManager instance;
    /**
     * Overwritten by every showUpdate call, including with null, and read by onFinish.
     */
    private static SimpleCallback<Void> finishCallback;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) instance = new UpdateManager();
        return instance;
    }

    public void showUpdate(final Activity activity, final boolean fromConvert, SimpleCallback<Void> callback) {
        UpdateManager.finishCallback = callback;

        UpdataReportManager.reportUpdate(activity, 0, 0L);

        InitData initData = DataManager.getInstance().getInitData(activity.getApplicationContext());
        final int updateType = initData.getUpdateType();
        final String url = initData.getUpdateUrl();
        boolean enableConvert = initData.isEnableConvert();

        LogUtil.d(TAG, "showUpdate: updateType = %d, url = %s, enableConvert = %b, fromConvert = %b", updateType, url, enableConvert, fromConvert);

        // When conversion is enabled, only a call with fromConvert set goes on to the update. Any
        // other call finishes right away.
        if (enableConvert && !fromConvert) {
            onFinish();
            return;
        }

        // An update type of 0 or an empty URL means there is nothing to download, so the flow
        // finishes.
        if (updateType == 0 || StringUtil.isEmpty(url)) {
            onFinish();
            return;
        }

        final File apkFile = new File(FilePaths.UPDATE_PATH);
        DownloadManager.download(url, apkFile, new DownloadManager.DownloadCallback() {
            @Override
            public void onResult(final boolean complete, final File file, final long downloadedBytes) {
                // The same handling runs whether or not the download completed, and complete is
                // passed on to the dialog or activity.
                RptManager.getInstance().reportEvent(103);

                boolean enableUpdateDialog = SdkConfigs.getInstance(AppHelper.getContext()).isEnableUpdateDialog();
                String fileName = file != null ? file.getAbsolutePath() : "";
                // The dialog is used only when the config enables it and the call did not come
                // from conversion. Otherwise UpdateActivity is started with the application
                // context.
                if (enableUpdateDialog && !fromConvert) {
                    UpdateDialog.show(activity, url, downloadedBytes, fileName, updateType == 1, complete, null);
                } else {
                    UpdateActivity.start(AppHelper.getContext(), downloadedBytes, fileName, complete, url, updateType == 1, fromConvert);
                }
            }
        });
    }

    public void onFinish() {
        // With a stored callback, it is invoked on the UI thread with null. Without one, the main
        // page is shown only if the channel's main activity is still alive.
        if (finishCallback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishCallback.callback(null);
                }
            });
        } else {
            if (AppHelper.isActivityAlive(ChannelManager.getInstance().getMainActivity())) {
                ChannelManager.getInstance().showMainPage(null);
            }
        }
    }
}
