/*
 * Non-cancelable update prompt, created on the UI thread by show, which skips it when the activity
 * is no longer alive. onCreate binds the text and two buttons, then refresh paints them from three
 * state fields: downloading, complete and downloadedBytes. The action button either installs the
 * finished file or starts download. The download callback returns to the UI thread, updates that
 * state and repaints only while the dialog is still showing.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.UpdateManager;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StringIds;
import cn.mibetia.supersdk.ui.ResourceIds.StyleIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.download.DownloadManager;

import java.io.File;

/**
 * Update dialog (layout super_dialog_update). A finished download offers install; an unfinished
 * one offers to continue the download. "Later" is offered only when the update is not forced and
 * ends the update step: the listener, then UpdateManager.onFinish.
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private final String url;
    private final String filePath;
    private final boolean force;
    private final SimpleCallback<Void> listener;
    /**
     * These three change after construction, and only on the UI thread: in onClick's download()
     * and in the posted download result.
     */
    private long downloadedBytes;
    private boolean complete;
    private boolean downloading;

    private TextView contentView;
    private Button laterButton;
    private Button actionButton;

    public static void show(final Activity activity, final String url, final long downloadedBytes,
                            final String filePath, final boolean force, final boolean complete,
                            final SimpleCallback<Void> listener) {
        // The alive check and dialog creation both run inside the posted task, so an activity that
        // finishes before the post runs gets no dialog.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AppHelper.isActivityAlive(activity)) {
                    return;
                }
                UpdateDialog dialog = new UpdateDialog(activity, url, downloadedBytes, filePath, force,
                        complete, listener);
                dialog.setOwnerActivity(activity);
                dialog.show();
            }
        });
    }

    public UpdateDialog(Context context, String url, long downloadedBytes, String filePath, boolean force,
                        boolean complete, SimpleCallback<Void> listener) {
        // The style id is resolved through the SDK's context from AppHelper, not through the
        // context argument.
        super(context, ResUtil.getStyleId(AppHelper.getContext(), StyleIds.STYLE_DIALOG));
        this.url = url;
        this.downloadedBytes = downloadedBytes;
        this.filePath = filePath;
        this.force = force;
        this.complete = complete;
        this.listener = listener;
        // The back key and outside taps do nothing, so only the buttons can leave the dialog or
        // act.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(LayoutIds.DIALOG_UPDATE));
        contentView = findView(ViewIds.CONTENT_TV);
        laterButton = findView(ViewIds.LEFT_BTN);
        actionButton = findView(ViewIds.RIGHT_BTN);
        laterButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // With force true the later button is hidden, leaving install or continue as the only
        // choice.
        setViewVisible(laterButton, !force);
        refresh();
    }

    private void refresh() {
        // downloading outranks complete: during a download the text reads downloading whatever the
        // earlier state was.
        if (downloading) {
            contentView.setText(getString(StringIds.DOWNLOADING));
        } else if (complete) {
            contentView.setText(getString(StringIds.DOWNLOAD_COMPLETE_TIP));
        } else {
            // Shown in KB by integer division: 2,560,000 downloaded bytes show as 2500.
            contentView.setText(formatString(StringIds.DOWNLOAD_INTERRUPT_TIP, downloadedBytes / 1024));
        }
        actionButton.setText(getString(complete ? StringIds.INSTALL_RIGHT_NOW : StringIds.CONTINUE_DOWNLOAD));
        // Disabled while downloading, so a second tap cannot start a parallel download to the same
        // file.
        actionButton.setEnabled(!downloading);
    }

    @Override
    public void onClick(View v) {
        if (v == laterButton) {
            dismiss();
            if (listener != null) {
                listener.callback(null);
            }
            // Runs after the listener, so the update step closes only once the game has been told.
            UpdateManager.getInstance().onFinish();
        } else if (v == actionButton) {
            if (complete) {
                AppInfo.installApk(getContext(), new File(filePath));
            } else {
                download();
            }
        }
    }

    private void download() {
        // Set and repainted before the request starts, so the button is already disabled when
        // download returns.
        downloading = true;
        refresh();
        DownloadManager.download(url, new File(filePath), new DownloadManager.DownloadCallback() {
            @Override
            public void onResult(final boolean done, File file, final long bytes) {
                // The result is moved onto the UI thread before any state or view is touched.
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        // A failed or partial download leaves complete false, so the button offers
                        // to continue again, with the new byte count in the text.
                        complete = done;
                        downloadedBytes = bytes;
                        // Skipped once the dialog is dismissed, since its views are no longer on
                        // screen.
                        if (isShowing()) {
                            refresh();
                        }
                    }
                });
            }
        });
    }
}
