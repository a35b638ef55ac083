/*
 * Vertical layout with a title bar on top and, below it, a white frame holding a thin progress
 * strip above a JavaScript-enabled WebView. Both constructors run initView, which builds the view
 * tree and stores the bar's buttons and title view in fields that the getters expose. Callers load
 * pages through getWebView and attach their own back-button handling. A WebChromeClient stretches
 * the strip in proportion to page-load progress, scaled to the screen width read once when the
 * view is built.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NetView extends LinearLayout {
    private Button backIv;
    private TitleBarView barView;
    private TextView contentTv;
    private TextView progressTv;
    private WebView webView;


    public NetView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns 0 for a non-Activity context or a missing window manager. In that case the progress
     * strip always gets zero width.
     */
    private int getScreenPixWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager winMgr = activity.getWindowManager();
            if (winMgr != null) {
                (activity.getWindowManager().getDefaultDisplay()).getMetrics(dm);
                return dm.widthPixels;
            }
        }
        return 0;
    }

    private void initView(Context c) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFF113751);
        final int width = getScreenPixWidth(c);

        LayoutParams params;
        barView = new TitleBarView(c);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ImageUtil.dip2px(c, 45));
        barView.setLayoutParams(para);
        // INVISIBLE hides the left button but still reserves its space in the bar.
        barView.getLeftBtn().setVisibility(View.INVISIBLE);
        // The bar's right button becomes the back button returned by getBackBtn. The bar's title
        // view is exposed through getContentTv.
        backIv = barView.getRightBtn();
        contentTv = barView.getTitleTv();
        addView(barView);
        FrameLayout fl = new FrameLayout(c);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
        params.weight = 1;
        fl.setBackgroundColor(Color.WHITE);
        fl.setLayoutParams(params);
        addView(fl);

        LinearLayout linearLayout = new LinearLayout(c);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.addView(linearLayout);
        progressTv = new TextView(c);
        LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                5);
        progressTv.setLayoutParams(para1);
        progressTv.setBackgroundColor(Color.GRAY);
        linearLayout.addView(progressTv);
        progressTv.setVisibility(View.GONE);
        webView = new WebView(c);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(Color.WHITE);
        params.leftMargin = ImageUtil.dip2px(c, 1);
        params.rightMargin = ImageUtil.dip2px(c, 1);
        webView.setLayoutParams(params);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The WebView keeps no form data and no passwords.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) progressTv.getLayoutParams();
                // Multiplies before dividing so integer division keeps precision. With width 1080
                // and progress 40, 43200/100 gives 432 px, whereas dividing first would give
                // 40/100 = 0.
                int percent = newProgress * width;
                para1.width = percent / 100;
                progressTv.setLayoutParams(para1);
                // The strip shows only while progress is strictly between 0 and 100. It hides
                // again when loading reaches 100.
                if (newProgress > 0 && newProgress < 100) {
                    progressTv.setVisibility(View.VISIBLE);
                } else {
                    progressTv.setVisibility(GONE);
                }
            }
        };
        webView.setWebChromeClient(wvcc);
        linearLayout.addView(webView);

        // Added to the frame after the content layout, so it draws above it at the frame's
        // top-left. It has no children here and wraps its content.
        LinearLayout footerView = new LinearLayout(c);
        footerView.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(param1);
        fl.addView(footerView);

    }

    public Button getBackBtn() {
        return backIv;
    }

    public TitleBarView getBarView() {
        return barView;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public TextView getProgressTv() {
        return progressTv;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The inflation constructor builds the same view tree as the single-argument constructor.
     */
    public NetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
