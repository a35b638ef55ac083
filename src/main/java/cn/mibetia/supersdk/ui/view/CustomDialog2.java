/*
 * Shows a standalone one- or two-button message dialog with a title, link-aware content and an
 * optional immersive mode. The static helpers check that the activity is alive, then on the UI
 * thread fill a private Builder, which inflates the layout, fills or hides each part and wires
 * button clicks to the caller's listeners with the dialog itself as argument. Dialogs from the
 * helpers are not cancelable and buttons do not dismiss on their own, so a listener has to dismiss
 * the dialog it receives.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.WindowUtil;

public class CustomDialog2 extends Dialog {

    private boolean immersive;

    public CustomDialog2(Context context) {
        super(context);
    }

    public CustomDialog2(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog2(Context context, boolean canCancel, DialogInterface.OnCancelListener
            listener) {
        super(context, canCancel, listener);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public void show() {
        // Same sequence as BaseDialog.show: not focusable while shown and made immersive, then
        // focusable again.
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

    public static void showMessage(Context context, CharSequence message, DialogInterface
            .OnClickListener sureListener) {
        // The button label defaults to the super_sure string.
        showMessageWithButton(context, message, ResUtil.getString(context, "super_sure"),
                sureListener);
    }

    public static void showMessageWithButton(Context context, CharSequence message, String
            btnText, DialogInterface.OnClickListener sureListener) {
        showCustomDialog(context, null, message, btnText, sureListener);
    }

    public static void showCustomDialog(final Context context, final String title, final
    CharSequence content, final String
            rightBtnText, final
                                        DialogInterface.OnClickListener rightBtnListener) {
        // context is cast to Activity, so callers must pass one; nothing is shown once it is no
        // longer alive. The check runs on the calling thread before the post to the UI thread.
        if (!AppHelper.isActivityAlive((Activity) context))
            return;
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Builder builder = new Builder(context);
                builder.setTitle(
                        StringUtil.isEmpty(title) ? ResUtil.getString(context, "super_warm_tips") : title);
                builder.setContent(content);
                builder.setCancelable(false);
                // Only the right button is set, so create hides the left one.
                builder.setRightButton(rightBtnText, rightBtnListener);
                builder.create().show();
            }
        });
    }

    public static void showTwoButtonMessage(Context context, CharSequence message, String
            rightBtnText, DialogInterface
            .OnClickListener rightBtnListener, String
            leftBtnText, DialogInterface.OnClickListener leftListener) {
        // Parameters come right-button first but are passed left first, e.g.
        // showTwoButtonMessage(ctx, msg, "OK", ok, "Cancel", cancel) shows Cancel on the left and
        // OK on the right.
        showCustomTwoButtons(context, null, message, leftBtnText, leftListener,
                rightBtnText, rightBtnListener);
    }

    public static void showConfirmCancel(Context context, CharSequence message, DialogInterface
            .OnClickListener
                                                 cancelListener, DialogInterface.OnClickListener sureListener) {
        // Cancel goes on the left, sure on the right.
        showCustomTwoButtons(context, null, message, ResUtil.getString(context, "super_cancel"),
                cancelListener,
                ResUtil.getString(context, "super_sure"), sureListener);
    }

    public static void showCustomTwoButtons(final Context context, final String title, final
    CharSequence content, final
                                            String
                                                    leftBtnText, final DialogInterface
                                                    .OnClickListener leftBtnListener, final String
                                                    rightBtnText, final DialogInterface
                                                    .OnClickListener
                                                    rightBtnListener) {
        if (!AppHelper.isActivityAlive((Activity) context))
            return;
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Builder builder = new Builder(context);
                builder.setTitle(
                        StringUtil.isEmpty(title) ? ResUtil.getString(context, "super_warm_tips") : title);
                builder.setContent(content);
                builder.setCancelable(false);
                // An empty left label leaves the left button unset, which gives a one-button
                // dialog.
                if (!TextUtils.isEmpty(leftBtnText)) {
                    builder.setLeftButton(leftBtnText, leftBtnListener);
                }
                builder.setRightButton(rightBtnText, rightBtnListener);
                builder.create().show();
            }
        });
    }

    private static class Builder {

        private Context context;

        private String title;
        private String rightText;
        private String leftText;

        private CharSequence content;
        private DialogInterface.OnClickListener rightListener;
        private DialogInterface.OnClickListener leftListener;

        private boolean cancelable;
        /**
         * Stays false unless setImmersive is called, so show then takes the plain path.
         */
        private boolean immersive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context, ResUtil.getStyleId(context,
                    "super_style_dialog"));
            // Inflated with a null parent; the view is attached only by setContentView.
            View view = ResUtil.inflateLayout(context, "super_dialog_custom_2", null);
            dialog.setContentView(view);
            TextView title = ResUtil.findChildView(view, "super_title_tv");
            final TextView content = ResUtil.findChildView(view, "super_content_tv");
            final TextView rightBtn = ResUtil.findChildView(view, "super_right_btn");
            final TextView leftBtn = ResUtil.findChildView(view, "super_left_btn");
            title.setText(
                    TextUtils.isEmpty(this.title) ? ResUtil.getString(context, "super_warm_tips") :
                            this.title);
            // A button with empty text is hidden with GONE; one with text but no listener is
            // shown, but its clicks do nothing, not even dismiss.
            if (!TextUtils.isEmpty(rightText)) {
                rightBtn.setText(rightText);
                if (rightListener != null)
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets this dialog and BUTTON_POSITIVE, so it can dismiss
                            // through its argument; the left button passes BUTTON_NEGATIVE.
                            rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
            } else {
                rightBtn.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftText)) {
                leftBtn.setText(leftText);
                if (leftListener != null)
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
            } else {
                leftBtn.setVisibility(View.GONE);
            }
            // Empty content leaves the layout's own text in place.
            if (!TextUtils.isEmpty(this.content)) {
                content.setText(this.content);
                // LinkMovementMethod makes link spans in the content clickable, and the
                // translucent highlight keeps a tapped link from being tinted.
                content.setHighlightColor(ResUtil.getColor(context, "super_translucent"));
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Outside touches never close the dialog, whatever setCancelable got; the back key
            // follows the builder's cancelable flag.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(this.cancelable);
            dialog.setImmersive(immersive);
            return dialog;
        }
    }
}
