/*
 * Shows one web page in a CommonWebView under a LightTitleBar, with a TextView that serves as a
 * loading indicator. newInstance puts the title, URL and exit-confirmation flag into the argument
 * bundle. readArguments reads them back from saved state when there is any and from the arguments
 * otherwise, and onSaveInstanceState writes them again under the same keys. setupViews relies on
 * bindViews having already filled the three view fields. The left title-bar icon and the back
 * button step back through page history, the right icon leaves through exit, and the progress
 * callbacks show, animate and hide the indicator.
 */
package cn.mibetia.supersdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StringIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.ui.view.LightTitleBar;
import cn.mibetia.supersdk.ui.view.web.CommonWebChromeClient;
import cn.mibetia.supersdk.ui.view.web.CommonWebView;
import cn.mibetia.supersdk.ui.view.web.CommonWebViewClient;
import cn.mibetia.supersdk.ui.view.web.JsBridge;
import cn.mibetia.supersdk.ui.view.web.WebProgressListener;
import cn.mibetia.supersdk.util.WindowUtil;

public class WebFragment extends BaseFragment implements LightTitleBar.TitleBarListener, WebProgressListener {

    public static final String TAG = "WebFragment";


    /**
     * These keys are shared by the argument bundle and the saved-state bundle, so both paths in
     * readArguments read the same entries.
     */
    private static final String TitleKey = "Title";

    private static final String UrlKey = "Url";

    private static final String ShowExitKey = "ShowExit";

    private String title;

    private String url;

    /**
     * When true, exit asks for confirmation before finishing instead of finishing straight away.
     */
    private boolean showExit;

    private LightTitleBar titleBar;

    private CommonWebView webView;

    private TextView progressBar;

    public static BaseFragment newInstance(Context ctx, String title, String url, boolean showExit) {
        Bundle args = new Bundle();
        args.putString(TitleKey, title);
        args.putString(UrlKey, url);
        args.putBoolean(ShowExitKey, showExit);
        BaseFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle savedState) {
        // After recreation the saved state takes precedence over the arguments. On first creation
        // there is none, so the arguments are used. A missing flag reads as false.
        if(null != savedState) {
            title = savedState.getString(TitleKey);
            url = savedState.getString(UrlKey);
            showExit = savedState.getBoolean(ShowExitKey, false);
        } else {
            title = getArguments().getString(TitleKey);
            url = getArguments().getString(UrlKey);
            showExit = getArguments().getBoolean(ShowExitKey, false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TitleKey, title);
        outState.putString(UrlKey, url);
        outState.putBoolean(ShowExitKey, showExit);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLayoutResName() {
        return LayoutIds.FRAGMENT_WEB;
    }

    @Override
    protected void bindViews(View parentView, Bundle savedInstanceState) {
        titleBar = findView(parentView, ViewIds.TITLE_BAR);
        webView = findView(parentView, ViewIds.WEB_VIEW);
        progressBar = findView(parentView, ViewIds.PROGRESS_BAR);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Switches the host activity to full screen each time this view is created.
        WindowUtil.setFullScreen(activity, true);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupTitleBar();
        setupWebView();
    }

    @Override
    protected void exit() {
        // Without the flag the fragment finishes at once. With it, a confirm dialog shows the
        // EXIT_TIP text; its first listener only dismisses the dialog and its second finishes the
        // fragment.
        if(!showExit) {
            finish();
        } else {
            showConfirmDialog(
                    getString(StringIds.EXIT_TIP),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void setupTitleBar() {
        titleBar.init(activity, this);
        // The left (back) icon starts hidden because a fresh web view has no history;
        // onPageFinished shows it once going back is possible.
        titleBar.showLeftIcon(false).setTitle(title).showRightText(false).showRightIcon(true);
    }

    private void setupWebView() {
        webView.setClients(
                new CommonWebViewClient(activity, new JsBridge(), this, 0) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // This is re-evaluated after every finished load, so the left icon hides
                        // again when the first page is reached once more.
                        super.onPageFinished(view, url);
                        titleBar.showLeftIcon(webView.canGoBack());
                    }
                },
                new CommonWebChromeClient(this)
        );

        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results on to the web view after the base class has seen them.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only navigates within the page history. With no history this method does nothing, and
        // leaving goes through the right icon instead.
        if(webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onLeftClick() {
        if(webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onRightClick() {
        exit();
    }

    @Override
    public void playProgressAnimation(Animation animation) {
        progressBar.startAnimation(animation);
    }

    @Override
    public void onProgressStart() {
        showView(progressBar);
    }

    @Override
    public void onProgressEnd() {
        // Hides the indicator at the end of a load; onProgressStart shows it again.
        setViewVisible(progressBar, false);
    }
}
