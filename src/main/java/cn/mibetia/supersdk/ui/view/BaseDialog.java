/*
 * Base class for the SDK's dialogs that supplies resource lookup by name through ResUtil and the
 * application context, secondary UI (toasts, one- and two-button message dialogs, a loading
 * dialog) and a submit-button countdown. Subclasses call super.onCreate first so the enabled and
 * forbidden button backgrounds are resolved before any setButtonEnabled call. The countdown path
 * is startCountDown, which sets counting and restyles the button, then createCountDown, whose
 * timer shows the remaining seconds and on finish clears counting and restores the button. Loading
 * and message dialogs attach to the context when it is an activity, otherwise to the owner
 * activity.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.WindowUtil;

public abstract class BaseDialog extends Dialog {

    /**
     * Button style types for setButtonState; any other value is styled like TYPE_NORMAL.
     */
    protected final static int TYPE_NORMAL = 0;
    protected final static int TYPE_SPECIAL = 1;

    /**
     * Static, so shared by all dialogs; a countdown lasts this many seconds, 3 unless changed.
     */
    protected static int timeoutSeconds = 3;

    private LoadingDialog loadingDialog;
    /**
     * Built once per dialog and reused, so it stays tied to the button and label captured on the
     * first createCountDown call.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by startCountDown and cleared in onFinish; subclasses read it through isCountingDown.
     */
    private boolean counting;

    protected int enabledBackground;
    protected int forbiddenBackground;
    protected boolean immersive;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean canCancel, DialogInterface.OnCancelListener
            listener) {
        super(context, canCancel, listener);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved here, so a setButtonEnabled call made before super.onCreate would pass
        // background resource 0.
        enabledBackground = getDrawableId("super_selector_btn");
        forbiddenBackground = getDrawableId("super_shape_btn_forbidden");
    }

    @Override
    public void show() {
        // The window is shown without focus, WindowUtil applies immersive mode, and only then is
        // focus allowed again; each flag change is skipped when there is no window.
        if (immersive) {
            Window window = getWindow();
            if (window != null)
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            WindowUtil.applyImmersive(getWindow());
            if (window != null)
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            super.show();
        }
    }

    protected void closeDialog() {
        this.dismiss();
    }

    protected void showConfirm(CharSequence msg, DialogInterface.OnClickListener clickListener) {
        showDialog(null, msg, getString("super_sure"), clickListener);
    }

    protected void showConfirmWithTitle(String title, CharSequence msg, DialogInterface
            .OnClickListener clickListener) {
        showDialog(title, msg, getString("super_sure"), clickListener);
    }

    protected void showConfirmWithButton(CharSequence msg, String btnText, DialogInterface
            .OnClickListener clickListener) {
        showDialog(null, msg, btnText, clickListener);
    }

    protected void showMessage(CharSequence msg) {
        showDialog(null, msg, getString("super_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showMessageAndClose(CharSequence msg) {
        showDialog(null, msg, getString("super_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeDialog();
            }
        });
    }

    protected void showMessageWithButton(CharSequence msg, String btnText) {
        showDialog(null, msg, btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showDialog(String title, CharSequence msg, String btnText, DialogInterface
            .OnClickListener btnListener) {
        // The dialog's own context is used when it is an activity, otherwise the activity set with
        // setOwnerActivity, which is null if none was set.
        SDKDialog.show(getContext() instanceof Activity ? (Activity) getContext() :
                getOwnerActivity(), title, msg, btnText, btnListener);
    }

    protected void showTwoButtons(CharSequence msg, DialogInterface.OnClickListener
            cancelListener, DialogInterface.OnClickListener sureListener) {
        showTwoButtonsLabeled(msg, getString("super_cancel"), cancelListener, getString("super_sure"), sureListener);
    }

    protected void showTwoButtonsLabeled(CharSequence msg, String leftBtnText, DialogInterface
            .OnClickListener leftBtnListener, String rightBtnText, DialogInterface.OnClickListener
            rightBtnListener) {
        showTwoButtonsWithTitle(null, msg, leftBtnText, leftBtnListener, rightBtnText, rightBtnListener);
    }

    protected void showTwoButtonsWithTitle(String title, CharSequence msg, String leftBtnText,
                                  DialogInterface.OnClickListener leftBtnListener,
                                  String rightBtnText,
                                  DialogInterface.OnClickListener rightBtnListener) {
        SDKDialog.showTwoButtons(getContext() instanceof Activity ? (Activity) getContext() :
                        getOwnerActivity(), title, msg, leftBtnText, leftBtnListener, rightBtnText,
                rightBtnListener);
    }

    protected void showToast(String msg) {
        ToastUtil.show(AppHelper.getContext(), msg);
    }

    protected void showToastFor(String msg, boolean lengthLong) {
        ToastUtil.show(AppHelper.getContext(), msg, lengthLong);
    }

    protected <T extends View> T findView(String idName) {
        // Ids are resolved by name against the application context, not the dialog's context.
        return findViewById(ResUtil.getResourceId(AppHelper.getContext(), idName, "id"));
    }

    protected <T extends View> T findChildView(View parent, String idName) {
        return ResUtil.findChildView(parent, idName);
    }

    protected View inflateLayout(String name, ViewGroup parent) {
        return ResUtil.inflateLayout(AppHelper.getContext(), name, parent);
    }

    protected int getLayoutId(String name) {
        return ResUtil.getLayoutId(AppHelper.getContext(), name);
    }

    protected Drawable getDrawable(String name) {
        return ResUtil.getDrawable(AppHelper.getContext(), name);
    }

    protected int getDrawableId(String name) {
        return ResUtil.getDrawableId(AppHelper.getContext(), name);
    }

    protected String getString(String name) {
        return ResUtil.getString(AppHelper.getContext(), name);
    }

    protected String formatString(String name, Object... params) {
        return ResUtil.formatString(AppHelper.getContext(), name, params);
    }

    protected int getDimenId(String name) {
        return ResUtil.getDimenId(AppHelper.getContext(), name);
    }

    protected int getArrayId(String name) {
        return ResUtil.getArrayId(AppHelper.getContext(), name);
    }

    protected int getColor(String name) {
        return ResUtil.getColor(AppHelper.getContext(), name);
    }

    protected ColorStateList getColorStateList(String name) {
        return ResUtil.getColorStateList(AppHelper.getContext(), name);
    }

    protected int getStyleId(String name) {
        return ResUtil.getStyleId(AppHelper.getContext(), name);
    }

    protected int getAnimId(String name) {
        return ResUtil.getAnimId(AppHelper.getContext(), name);
    }

    protected int getViewId(String name) {
        return ResUtil.getResourceId(AppHelper.getContext(), name, "id");
    }

    protected void hideView(View view) {
        ResUtil.hideView(view);
    }

    protected void setViewVisible(View view, boolean visible) {
        ResUtil.setViewVisible(view, visible);
    }

    protected String getText(EditText editText) {
        // A null field reads as an empty string.
        return editText == null ? "" : editText.getText().toString();
    }

    protected void showLoading() {
        showLoadingWithMessage(null);
    }

    protected void showLoadingWithMessage(String msg) {
        // Does nothing when AppHelper reports the owner activity as not alive.
        if (!AppHelper.isActivityAlive(getOwnerActivity()))
            return;
        // The message is applied only when the loading dialog is first built; an existing one
        // keeps its message, and a second show while it is visible is ignored.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog.Builder(getOwnerActivity())
                    .setMessage(msg).create();
        if (loadingDialog.isShowing())
            return;
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (!AppHelper.isActivityAlive(getOwnerActivity()))
            return;
        // isDestroyed exists only from API 17, hence the version check before calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getOwnerActivity()
                .isDestroyed())
            return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropped after dismissal so the next showLoadingWithMessage builds a new one with its
            // own message.
            loadingDialog = null;
        }
    }

    protected CountDownTimer createCountDown(final Button view) {
        // The label is captured only when the timer is first built and is restored by onFinish;
        // later calls reuse the timer and ignore the button passed in.
        final String text = view.getText().toString();
        if (countDownTimer == null) {
            // Runs timeoutSeconds * 1000 ms with one-second ticks, e.g. 3000 ms for the default of
            // 3.
            countDownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (AppHelper.isActivityAlive(getOwnerActivity()) && view != null) {
                        int displaySeconds;
                        // Rounding maps e.g. 2990 ms to 3 and 1980 ms to 2; anything that rounds
                        // to 0 is shown as 1, so the label never reads (0).
                        if ((displaySeconds = Math.round(millisUntilFinished / 1000f)) <= 0)
                            displaySeconds = 1;
                        // 处理显示时间为2的特殊情况
                        if (displaySeconds == 2) {
                            view.setText(text + "(" + displaySeconds + ")");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setText(text + "(1)");
                                }
                            }, 1000);
                        } else
                            view.setText(text + "(" + displaySeconds + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared before the activity check, so counting ends even when the button is
                    // no longer updated.
                    counting = false;
                    if (AppHelper.isActivityAlive(getOwnerActivity()) && view != null) {
                        view.setText(text);
                        setButtonEnabled(view, true);
                    }
                }
            };
        }
        return countDownTimer;
    }

    protected void startCountDown(final Button view) {
        // A null button starts nothing and leaves counting false.
        if (view == null)
            return;
        counting = true;
        // Restyled before the timer starts so it looks inactive from the first moment; onFinish
        // restores it.
        setButtonEnabled(view, false);
        createCountDown(view).start();
    }

    protected boolean isCountingDown() {
        return counting;
    }

    /**
     * Only text color and background change; the view's enabled flag is untouched, so clicks still
     * arrive.
     */
    protected void setButtonEnabled(Button view, boolean enabled) {
        applyButtonState(view, enabled, TYPE_NORMAL);
    }

    protected void setButtonState(Button view, boolean enabled, int type) {
        applyButtonState(view, enabled, type);
    }

    private void applyButtonState(Button view, boolean enabled, int type) {
        if (view == null)
            return;
        view.setTextColor(getButtonTextColor(type, enabled));
        view.setBackgroundResource(getButtonBackground(type, enabled));
    }

    private int getButtonBackground(int type, boolean enabled) {
        switch (type) {
            case TYPE_NORMAL:
                return enabled ? enabledBackground : forbiddenBackground;
            case TYPE_SPECIAL:
                // Resource 0 gives a special button no background drawable in either state.
                return 0;
            default:
                return enabled ? enabledBackground : forbiddenBackground;
        }
    }

    private int getButtonTextColor(int type, boolean enabled) {
        switch (type) {
            case TYPE_NORMAL:
                return getColor(enabled ? "super_color_main_text" : "super_color_forbidden_text");
            case TYPE_SPECIAL:
                // Special buttons use the main color when enabled and the shared forbidden text
                // color otherwise.
                return getColor(enabled ? "super_color_main" : "super_color_forbidden_text");
            default:
                return getColor(enabled ? "super_color_main_text" : "super_color_forbidden_text");
        }
    }
}
