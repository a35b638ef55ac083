/*
 * A dialog that collects a name and an ID number, submits them as real-name verification and
 * reports the outcome through a SimpleCallback<Boolean>. The static helpers build and show it on
 * the UI thread. onCreate sets the layout, wires the views and then runs init, which either
 * finishes at once when the user data already says verified or shows the tip and the optional
 * close button. Text edits keep the submit button's look in step with validate, and a failed
 * submit starts the BaseDialog countdown that blocks resubmitting for a few seconds. Every exit
 * goes through finishWith, which reports, calls back and dismisses.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.AuthInfoBean;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.core2.RptManager;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ClickUtil;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.StringUtil;

public class AuthDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private SimpleCallback<Boolean> callback;
    private boolean closeable;

    private ImageView closeButton;
    private TextView tipView;
    private EditText nameInput;
    private EditText idInput;
    private Button submitButton;

    /**
     * Shows the dialog without a close button, so the user can only leave it by verifying.
     */
    public static void show(final Activity activity, SimpleCallback<Boolean> callback) {
        showDialog(activity, false, callback);
    }

    public static void showDialog(final Activity activity, final boolean closeable, final
                SimpleCallback<Boolean> callback) {
        // Creation is posted to the UI thread, so callers may be on any thread; the activity is
        // also set as owner so BaseDialog's loading and message dialogs have an activity to attach
        // to.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthDialog dialog = new AuthDialog(activity, ResUtil.getStyleId(AppHelper
                        .getContext(), "super_style_dialog"));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOwnerActivity(activity);
                dialog.setCallback(callback);
                dialog.setCloseable(closeable);
                dialog.show();
            }
        });
    }

    public AuthDialog(Context context) {
        super(context);
    }

    public AuthDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AuthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setCallback(SimpleCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_dialog_auth"));
        // Order matters: the content view must be set before initViews looks up views, and init
        // uses tipView and closeButton, so it runs last.
        restoreState(savedInstanceState);
        initViews();
        init();
    }

    private void restoreState(Bundle savedInstanceState) {

    }

    private void initViews() {
        tipView = findView("super_tip_tv");
        // Lets a long tip scroll inside its text view.
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        nameInput = findView("super_name_et");
        nameInput.addTextChangedListener(this);
        idInput = findView("super_id_et");
        idInput.addTextChangedListener(this);
        closeButton = findView("super_close_btn");
        closeButton.setOnClickListener(this);
        submitButton = findView("super_submit_btn");
        submitButton.setOnClickListener(this);
    }

    private void init() {
        UserData userData = DataManager.getInstance().getUserData(AppHelper.getContext());
        // 用户如果在实名信息时, 不需要弹出
        if (userData.isAuth()) {
            finishWith(true);
            return;
        }
        tipView.setText(userData.getAuthTip());
        if (!closeable) {
            hideView(closeButton);
        } else {
            setViewVisible(closeButton, true);
        }
        updateSubmitState();
        RptManager.getInstance().reportEvent(RptManager.EVENT_CODE_113);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too quick are dropped before they reach submit or close.
        if (ClickUtil.isFastClick())
            return;
        if (v.equals(submitButton)) {
            submit();
        } else if (v.equals(closeButton)) {
            finishWith(false);
        }
    }

    /**
     * Left empty so the back key never closes the dialog; with setCancelable(false) the only ways
     * out are a successful submit and the close button.
     */
    @Override
    public void onBackPressed() {

    }

    // 提交实名信息
    private void submit() {
        // setButtonEnabled only restyles the button, so clicks still arrive while it looks
        // disabled; this check rejects empty fields with a toast and rejects silently while a
        // countdown runs.
        if (!validate(true))
            return;
        showLoading();
        RptManager.getInstance().reportEvent(RptManager.EVENT_CODE_114);
        // 提交实名信息
        SdkApi.submitRealName(nameInput.getText().toString(), idInput.getText().toString(),
                new ResultCallback<AuthInfoBean>() {
                    @Override
                    public void onSuccess(AuthInfoBean data) {
                        hideLoading();
                        finishWith(true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        // Failure restyles the submit button as disabled for timeoutSeconds
                        // seconds and leaves the dialog open so the user can correct the input.
                        startCountDown(submitButton);
                        // The reason joins code and message with a colon, e.g. code 5 and message
                        // "bad" give "5:bad".
                        RptManager.getInstance().reportEventWithReason(RptManager.EVENT_CODE_116, code + ":" + message);
                        showConfirm(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    private void updateSubmitState() {
        setButtonEnabled(submitButton, validate(false));
    }

    private boolean validate(boolean showErrorTip) {
        if (StringUtil.isAnyEmpty(nameInput.getText().toString(), idInput.getText().toString())) {
            if (showErrorTip)
                showToast(getString("super_error_auth_param_empty"));
            return false;
        }
        // Returns false while a countdown runs, so the button keeps its disabled look even with
        // both fields filled.
        return !isCountingDown();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    // 关闭弹窗
    private void finishWith(boolean result) {
        // Only success is reported with EVENT_CODE_115; leaving by the close button reports
        // nothing here.
        if(result) {
            RptManager.getInstance().reportEvent(RptManager.EVENT_CODE_115);
        }
        if (callback != null) {
            callback.callback(result);
        }
        closeDialog();
    }
}
