/*
 * Acts as a host window for UpdateDialog and shows nothing of its own. start packs the download
 * state into extras. onCreate passes them to the dialog together with a callback that finishes
 * this activity. onDestroy dismisses the dialog if it is still showing. Since the back key is
 * ignored, the activity lives exactly as long as the dialog's callback allows.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.UpdateDialog;

/**
 * Update page: shows the UpdateDialog over itself and closes when the dialog ends the update
 * step ("later", which also answers UpdateManager.onFinish). A forced update has no way out but
 * installing.
 */
public class UpdateActivity extends Activity {

    private static final String EXTRA_DOWNLOADED = "downloaded_bytes";
    private static final String EXTRA_FILE = "file_path";
    private static final String EXTRA_COMPLETE = "complete";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FORCE = "force";
    private static final String EXTRA_FROM_CONVERT = "from_convert";

    private UpdateDialog dialog;

    public static void start(Context context, long downloadedBytes, String filePath, boolean complete,
                             String url, boolean force, boolean fromConvert) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(EXTRA_DOWNLOADED, downloadedBytes);
        intent.putExtra(EXTRA_FILE, filePath);
        intent.putExtra(EXTRA_COMPLETE, complete);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FORCE, force);
        intent.putExtra(EXTRA_FROM_CONVERT, fromConvert);
        AppHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to 0 bytes downloaded, not forced and not complete; a missing
        // URL or file path comes through as null.
        dialog = new UpdateDialog(this, intent.getStringExtra(EXTRA_URL),
                intent.getLongExtra(EXTRA_DOWNLOADED, 0L), intent.getStringExtra(EXTRA_FILE),
                intent.getBooleanExtra(EXTRA_FORCE, false), intent.getBooleanExtra(EXTRA_COMPLETE, false),
                new SimpleCallback<Void>() {
                    @Override
                    public void callback(Void data) {
                        finish();
                    }
                });
        // Links the dialog to this activity, so the dialog can read it back with getOwnerActivity.
        dialog.setOwnerActivity(this);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The dialog decides how the update step ends.
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
