/*
 * Title bar built in code with a button at each end and a centred, single-line white title. The
 * right button reads 返回 ('back'), while the left button has no text until a caller sets it. Click
 * handling and the background come from the caller through the getters.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a button at each end and a centred title.
 */
public class TitleBarView extends RelativeLayout {
    private final Button leftBtn;
    private final Button rightBtn;
    private final TextView titleTv;

    public TitleBarView(Context context) {
        super(context);
        // 8 dp at density 2 is 16 px, used as the outer margin of both buttons.
        int margin = ImageUtil.dip2px(context, 8);

        leftBtn = new Button(context);
        // The title's RIGHT_OF and LEFT_OF rules need these ids to place it between the buttons.
        leftBtn.setId(generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = margin;
        addView(leftBtn, lp);

        rightBtn = new Button(context);
        rightBtn.setId(generateViewId());
        rightBtn.setText("返回");
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        lp.rightMargin = margin;
        addView(rightBtn, lp);

        titleTv = new TextView(context);
        // White text; this view sets no background of its own, so the caller must supply a
        // contrasting one.
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With RIGHT_OF and LEFT_OF as well, the title stays centred but cannot run over either
        // button.
        lp.addRule(CENTER_IN_PARENT);
        lp.addRule(RIGHT_OF, leftBtn.getId());
        lp.addRule(LEFT_OF, rightBtn.getId());
        addView(titleTv, lp);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
