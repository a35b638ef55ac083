/*
 * Modal loading dialog made through its Builder: set an optional message, then create builds the
 * dialog with the SDK dialog style and the loading layout. create does not show the dialog, so the
 * caller must call show on the result.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StringIds;
import cn.mibetia.supersdk.ui.ResourceIds.StyleIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Spinner with a message (layout super_loading); the message defaults to super_loading_tip.
 * Neither the back key nor outside taps close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private final Activity activity;
        private String message;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call builds a new dialog, so one Builder can produce several.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(activity, ResUtil.getStyleId(activity, StyleIds.STYLE_DIALOG));
            View view = ResUtil.inflateLayout(activity, LayoutIds.LOADING, null);
            TextView messageView = ResUtil.findChildView(view, ViewIds.CONTENT_TV);
            // A null or empty message falls back to the string resource, so
            // Builder(activity).create() alone still shows text.
            messageView.setText(TextUtils.isEmpty(message) ? ResUtil.getString(activity, StringIds.LOADING_TIP) : message);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOwnerActivity(activity);
            return dialog;
        }
    }
}
