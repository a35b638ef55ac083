/*
 * Static facade that cannot be instantiated; it maps each SDK dialog form onto one CustomDialog2
 * call and adds no logic of its own. Most forms pass their texts and listeners straight through;
 * only the positive/negative overload reorders its arguments.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The SDK's message dialogs, in the forms the SDK calls them. They are drawn by CustomDialog2
 * (title defaults to super_warm_tips, not cancelable, shown only on an alive activity).
 */
public class SDKDialog {

    private SDKDialog() {
    }

    public static void show(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        CustomDialog2.showMessage(activity, msg, listener);
    }

    public static void showWithButton(Activity activity, String msg, String btnText,
                                      DialogInterface.OnClickListener listener) {
        // Same one-message dialog as show, but with button text the caller chooses.
        CustomDialog2.showMessageWithButton(activity, msg, btnText, listener);
    }

    public static void show(Activity activity, String title, CharSequence msg, String btnText,
                            DialogInterface.OnClickListener listener) {
        CustomDialog2.showCustomDialog(activity, title, msg, btnText, listener);
    }

    /**
     * The positive button is drawn on the right, the negative one on the left.
     */
    public static void show(Activity activity, String msg, String positiveText,
                            DialogInterface.OnClickListener positiveListener, String negativeText,
                            DialogInterface.OnClickListener negativeListener) {
        // The negative text and listener go into the left slots, the positive ones into the right,
        // and the title is null. Swapping these would put the buttons on the wrong sides.
        CustomDialog2.showCustomTwoButtons(activity, null, msg, negativeText, negativeListener,
                positiveText, positiveListener);
    }

    public static void showTwoButtons(Activity activity, String title, CharSequence msg,
                                      String leftText, DialogInterface.OnClickListener leftListener,
                                      String rightText, DialogInterface.OnClickListener rightListener) {
        CustomDialog2.showCustomTwoButtons(activity, title, msg, leftText, leftListener, rightText,
                rightListener);
    }
}
