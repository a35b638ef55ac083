/*
 * Compound title-bar view that inflates its layout into itself on construction and finds its
 * children by name through ResUtil. The show and setTitle methods return this so calls chain, for
 * example bar.showLeftIcon(true).setTitle(t). Clicks arrive only on the two background views and
 * are routed to the listener stored by init; until init is called they are dropped.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Light title bar (layout super_title_bar_light): a left icon, a centred title and a right icon
 * or text. Clicks on either side go to the TitleBarListener given to init.
 */
public class LightTitleBar extends FrameLayout implements View.OnClickListener {

    public interface TitleBarListener {
        void onLeftClick();

        void onRightClick();
    }

    private TitleBarListener listener;
    private View leftBg;
    private View leftIcon;
    private TextView titleView;
    private View rightBg;
    private View rightIcon;
    private View rightText;

    public LightTitleBar(Context context) {
        this(context, null);
    }

    public LightTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout to this FrameLayout and returns the
        // root, so the lookups below search this view's children.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, LayoutIds.TITLE_BAR_LIGHT), this, true);
        leftBg = ResUtil.findChildView(view, ViewIds.TITLE_BAR_LEFT_BG);
        leftIcon = ResUtil.findChildView(view, ViewIds.TITLE_BAR_LEFT_IV);
        titleView = ResUtil.findChildView(view, ViewIds.TITLE_BAR_CENTER_TV);
        rightBg = ResUtil.findChildView(view, ViewIds.TITLE_BAR_RIGHT_BG);
        rightIcon = ResUtil.findChildView(view, ViewIds.TITLE_BAR_RIGHT_IV);
        rightText = ResUtil.findChildView(view, ViewIds.TITLE_BAR_RIGHT_TV);
        leftBg.setOnClickListener(this);
        rightBg.setOnClickListener(this);
    }

    public void init(Activity activity, TitleBarListener listener) {
        this.listener = listener;
    }

    public LightTitleBar showLeftIcon(boolean show) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout. Turning off leftBg's
        // clickability stops left clicks while the icon is hidden.
        leftIcon.setVisibility(show ? VISIBLE : INVISIBLE);
        leftBg.setClickable(show);
        return this;
    }

    public LightTitleBar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public LightTitleBar showRightText(boolean show) {
        // The right side uses GONE, and rightBg stays clickable whichever of its children is
        // shown.
        rightText.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public LightTitleBar showRightIcon(boolean show) {
        rightIcon.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Compares the view's identity with the stored backgrounds to decide which side was
        // tapped; any other view is ignored.
        if (v == leftBg) {
            listener.onLeftClick();
        } else if (v == rightBg) {
            listener.onRightClick();
        }
    }
}
