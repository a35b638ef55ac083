/*
 * Shows a notice text with a close button and makes sure NoticeManager is told at most once that
 * the notice has gone. start puts the content and URL into extras. onCreate fills the text and
 * wires the tap and close actions. Every way out runs through finish, which holds the once-only
 * flag.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.NoticeManager;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Init or login notice. A tap on the text opens the notice URL in the in-app web page when there
 * is one. Closing the page (button or back key) answers NoticeManager.onFinish once.
 */
public class NoticeActivity extends Activity {

    private static final String EXTRA_TYPE = "notice_type";
    private static final String EXTRA_CONTENT = "notice_content";
    private static final String EXTRA_URL = "notice_url";

    /**
     * Guards NoticeManager.onFinish, because finish can be reached more than once, for example
     * from the button and then the back key before the activity is gone.
     */
    private boolean finished;

    public static void start(Context context, int noticeType, String content, String url) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(EXTRA_TYPE, noticeType);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_URL, url);
        AppHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, LayoutIds.ACTIVITY_NOTICE));
        // Declared final so the click listener below can capture it.
        final String url = getIntent().getStringExtra(EXTRA_URL);
        TextView noticeView = ResUtil.findChildView(getWindow().getDecorView(), ViewIds.NOTICE_TV);
        noticeView.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        // With an empty or missing URL the text gets no listener, so taps on it do nothing.
        if (!TextUtils.isEmpty(url)) {
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openPage(NoticeActivity.this, url, true);
                }
            });
        }
        View closeButton = ResUtil.findChildView(getWindow().getDecorView(), ViewIds.NOTICE_BTN);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is sent to finish directly, so it also triggers the onFinish notification below.
        finish();
    }

    @Override
    public void finish() {
        // super.finish runs on every call; only the notification is limited to the first one. The
        // flag belongs to this instance, so a newly started notice reports again.
        super.finish();
        if (!finished) {
            finished = true;
            NoticeManager.getInstance().onFinish();
        }
    }
}
