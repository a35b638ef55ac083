/*
 * Shows one anti-addiction alert as its own activity and sends the user's answer back into
 * FcmManager. show packs the alert into intent extras. onCreate reads status, tourist and
 * showRetry back into fields and decides which buttons appear and what they say. onClick then uses
 * the same fields to choose between closing, retrying the check and opening real-name
 * verification. The fields are set once in onCreate and only read after that, so every branch in
 * onClick sees the values the alert was started with.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.FcmManager;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StringIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Anti-addiction alert. Status 2 limits the game, status 3 a payment. A tourist can verify the
 * real name (AuthDialog), which goes back to FcmManager.onGameLimitedVerified or
 * onPayLimitedVerified. A failed check offers a retry (FcmManager.checkLogin). Otherwise the
 * alert closes: a limited payment is given up, a limited game is left.
 */
public class AntiAddictionActivity extends Activity implements View.OnClickListener {

    /**
     * Extra keys shared by show and onCreate. If a key is changed in one place but not the other,
     * onCreate falls back to its defaults: status 0, false flags and null text.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_TOURIST = "tourist";
    private static final String EXTRA_BACKGROUND = "background";
    private static final String EXTRA_SHOW_RETRY = "show_retry";

    /**
     * Only status 3 is told apart. Every other status, including the default 0 when the extra is
     * missing, takes the game-limited path.
     */
    private static final int STATUS_PAY_LIMITED = 3;

    private int status;
    private boolean tourist;
    private boolean showRetry;
    private View actionButton;
    private View closeButton;

    /**
     * Each argument goes into its own extra unchecked. A null title or msg therefore reaches
     * setText and leaves that text view empty.
     */
    public static void show(Context context, String title, String msg, int status, boolean tourist,
                            boolean background, boolean showRetry) {
        Intent intent = new Intent(context, AntiAddictionActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_TOURIST, tourist);
        intent.putExtra(EXTRA_BACKGROUND, background);
        intent.putExtra(EXTRA_SHOW_RETRY, showRetry);
        AppHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, LayoutIds.ACTIVITY_ANTI_ADDICTION));
        Intent intent = getIntent();
        // A missing status becomes 0, which is treated as game-limited. Missing flags become
        // false, which hides the action button unless the other flag is set.
        status = intent.getIntExtra(EXTRA_STATUS, 0);
        tourist = intent.getBooleanExtra(EXTRA_TOURIST, false);
        showRetry = intent.getBooleanExtra(EXTRA_SHOW_RETRY, false);
        View root = getWindow().getDecorView();
        ((TextView) ResUtil.findChildView(root, ViewIds.TITLE_TV)).setText(intent.getStringExtra(EXTRA_TITLE));
        ((TextView) ResUtil.findChildView(root, ViewIds.CONTENT_TV)).setText(intent.getStringExtra(EXTRA_MSG));
        actionButton = ResUtil.findChildView(root, ViewIds.RIGHT_BTN);
        closeButton = ResUtil.findChildView(root, ViewIds.LEFT_BTN);
        // The action button does one of two jobs. With showRetry it reruns the login check;
        // otherwise it lets a tourist verify. showRetry wins when both are true, both in this
        // label and in onClick. With neither set, the button is hidden and only the close button
        // remains.
        if (showRetry || tourist) {
            ((TextView) actionButton).setText(ResUtil.getString(this, showRetry ? StringIds.RETRY : StringIds.DO_VERIFY));
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        ((TextView) closeButton).setText(ResUtil.getString(this,
                status == STATUS_PAY_LIMITED ? StringIds.GOT_IT : StringIds.EXIT_GAME));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference against the views stored in onCreate.
        if (v == closeButton) {
            if (status == STATUS_PAY_LIMITED) {
                // The payment is given up: the pay callback gets its failure.
                FcmManager.getInstance().onPayLimitedVerified(null);
                finish();
            } else {
                // The game may not go on: this page and the game's activities close.
                finishAffinity();
            }
        } else if (showRetry) {
            // The application context is passed because this page finishes straight after handing
            // over.
            FcmManager.getInstance().checkLogin(AppHelper.getContext());
            finish();
        } else {
            // The alert stays open behind the dialog until verification reports success.
            AuthDialog.showDialog(this, true, new SimpleCallback<Boolean>() {
                @Override
                public void callback(Boolean verified) {
                    // A cancelled or failed verification (null or false) keeps the alert on
                    // screen, so the user can still pick another button.
                    if (verified == null || !verified) {
                        return;
                    }
                    // Success is reported as VerifyResult(true, null). For status 3 it goes to the
                    // same method the close button calls, which passes null instead.
                    VerifyResult result = new VerifyResult(true, null);
                    if (status == STATUS_PAY_LIMITED) {
                        FcmManager.getInstance().onPayLimitedVerified(result);
                    } else {
                        FcmManager.getInstance().onGameLimitedVerified(result);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * super is not called, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        // The alert must be answered with one of its buttons.
    }
}
