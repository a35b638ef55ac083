/*
 * Shows the privacy agreement and reports the user's decision to PrivacyManager. start passes a
 * serializable PrivacyConfig and the app name. bind rebuilds the title and the clickable content
 * from the current intent, both at creation and when a new intent reaches an existing instance.
 * The config field set by bind is what agree and a confirmed refusal later pass to
 * onPrivacyFinished, so the most recently bound intent decides which config is reported.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.PrivacyManager;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StringIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Privacy agreement page: the app name, links to the agreement and privacy pages (opened in the
 * in-app web page), agree and refuse. Agreeing ends with PrivacyManager.onPrivacyFinished(config,
 * false). Refusing (button or back key) asks once more (retry goes back to the page); confirming the refusal ends with
 * onPrivacyFinished(config, true) and leaves the game.
 */
public class PrivacyActivity extends Activity implements View.OnClickListener {

    private static final String EXTRA_CONFIG = "privacy_config";
    private static final String EXTRA_APP_NAME = "app_name";

    /**
     * Set only in bind. When the intent carries no config it is null: no links are added and
     * onPrivacyFinished receives null.
     */
    private PrivacyConfig config;
    private View agreeButton;
    private View refuseButton;

    public static void start(Context context, PrivacyConfig config, String appName) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_APP_NAME, appName);
        AppHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, LayoutIds.ACTIVITY_PRIVACY));
        agreeButton = ResUtil.findChildView(getWindow().getDecorView(), ViewIds.RIGHT_BTN);
        refuseButton = ResUtil.findChildView(getWindow().getDecorView(), ViewIds.LEFT_BTN);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        bind(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent bound here, so later reads see the
        // newest config rather than the one from creation.
        setIntent(intent);
        bind(intent);
    }

    private void bind(Intent intent) {
        config = (PrivacyConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        View root = getWindow().getDecorView();
        TextView titleView = ResUtil.findChildView(root, ViewIds.TITLE_TV);
        // Example: app name "Game" gives "Game" followed by the PRIVACY string. An empty or null
        // name gives the PRIVACY string alone.
        titleView.setText(TextUtils.isEmpty(appName) ? ResUtil.getString(this, StringIds.PRIVACY)
                : appName + ResUtil.getString(this, StringIds.PRIVACY));
        SpannableStringBuilder text = new SpannableStringBuilder(
                ResUtil.formatString(this, "super_privacy_content", appName == null ? "" : appName));
        if (config != null) {
            // Adds one agreement link per URL, all with the same UA label, then one privacy link.
            // They go in list order after the formatted intro and before the closing text. Empty
            // URLs are skipped inside appendLink.
            for (String url : config.getAgreementUrls()) {
                appendLink(text, ResUtil.getString(this, StringIds.UA), url);
            }
            appendLink(text, ResUtil.getString(this, StringIds.PRIVACY), config.getPrivacyUrl());
        }
        text.append(ResUtil.getString(this, "super_privacy_content_end"));
        TextView contentView = ResUtil.findChildView(root, ViewIds.CONTENT_TV);
        contentView.setText(text);
        // Without LinkMovementMethod, taps on the ClickableSpan links would not fire in this
        // TextView.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends the name inside 《 and 》 and makes exactly that range clickable. Example: text of
     * length 10 plus a name of 4 chars gives start 10 and end 16, so the span covers both
     * brackets.
     */
    private void appendLink(SpannableStringBuilder text, final String name, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int start = text.length();
        text.append("《").append(name).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // name and url are final so the span can capture them. AppHelper decides between
                // the in-app page and a browser.
                AppHelper.openPageOrBrowser(PrivacyActivity.this, name, url, true);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Agreeing reports refused = false and closes only this page.
        if (v == agreeButton) {
            PrivacyManager.getInstance().onPrivacyFinished(config, false);
            finish();
        } else if (v == refuseButton) {
            confirmRefuse();
        }
    }

    @Override
    public void onBackPressed() {
        confirmRefuse();
    }

    /**
     * Shared by the refuse button and the back key, so back never leaves without this prompt. The
     * first choice only dismisses the dialog and leaves the page as it was. The second reports the
     * refusal, then closes this page and the activities below it in the task that share its
     * affinity.
     */
    private void confirmRefuse() {
        SDKDialog.show(this, ResUtil.getString(this, StringIds.PRIVACY_RETRY_TIP),
                ResUtil.getString(this, StringIds.RETRY), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                ResUtil.getString(this, StringIds.EXIT_GAME), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The refusal is reported before finishAffinity closes the activities.
                        PrivacyManager.getInstance().onPrivacyFinished(config, true);
                        finishAffinity();
                    }
                });
    }
}
