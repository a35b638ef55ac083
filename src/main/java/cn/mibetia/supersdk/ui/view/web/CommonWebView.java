/*
 * Builds a WebView with fixed settings on every constructor path. A host then wires it up either
 * through setup, which creates default clients from the view's own Activity context, or through
 * setClients with prebuilt ones. The view client is also exposed to page JavaScript, so it carries
 * both navigation callbacks and the bridge entry point. The host forwards activity results through
 * handleActivityResult for file picking, and calls destroy to detach and tear the view down.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * Description: web视图
 */
public class CommonWebView extends WebView {

    private Context mContext;
    private CommonWebViewClient webViewClient;
    private CommonWebChromeClient chromeClient;

    public CommonWebView(Context context) {
        super(context);
        initSettings();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * Requires the view to have been created with an Activity context, because the chrome client
     * is built from mContext cast to Activity. The view client gets a fresh JsBridge and fromWhere
     * 0.
     */
    public void setup(WebProgressListener listener) {
        CommonWebViewClient wvc = new CommonWebViewClient(mContext, new JsBridge(), listener,
                0);
        CommonWebChromeClient wcc = new CommonWebChromeClient((Activity) mContext);
        setClients(wvc, wcc);
    }

    /**
     * Either client may be null; a null one is simply not installed, and the WebView keeps
     * whatever client it already had.
     */
    public void setClients(CommonWebViewClient wvc, CommonWebChromeClient wcc) {
        webViewClient = wvc;
        chromeClient = wcc;
        if (webViewClient != null) {
            setWebViewClient(webViewClient);
            // The view client object itself is registered under JsBridge.JS_INTERFACE_NAME, so its
            // JS2And method is what page scripts call.
            addJavascriptInterface(webViewClient, JsBridge.JS_INTERFACE_NAME);
        }
        if (chromeClient != null) {
            setWebChromeClient(chromeClient);
        }
    }

    private void initSettings() {
        // Filled here because every constructor runs initSettings, and setup reads mContext
        // afterwards.
        mContext = getContext();
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 设置显示缩放按钮
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        // 启用Javascript
        getSettings().setJavaScriptEnabled(true);
        // 启用DOM存储
        getSettings().setDomStorageEnabled(true);
        // 启用表单记住
        getSettings().setSaveFormData(true);
        // 不启用表单密码记住
        getSettings().setSavePassword(false);

        // 不使用缓存
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        getSettings().setPluginState(WebSettings.PluginState.ON);
        // 禁止网页访问文件
        getSettings().setAllowFileAccess(false);
        // 不启用应用缓存
        getSettings().setAppCacheEnabled(false);
        // 缩放至屏幕的大小
        getSettings().setLoadWithOverviewMode(true);
        // 设置此属性，可任意比例缩放
        getSettings().setUseWideViewPort(true);

        // On Lollipop and above, a secure page will never load insecure HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Remote content debugging is turned on only on 4.4 or later and only when LogUtil reports
        // debug mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && shouldEnableDebugging()) {
            /* webkit 页面调试，4.4以上可用 */
            setWebContentsDebuggingEnabled(true);
        }
    }

    private boolean shouldEnableDebugging() {
        return LogUtil.isDebug();
    }

    /**
     * The host must call this from its own onActivityResult so a pending file chooser gets its
     * answer. The chrome client's boolean result is dropped here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destroy() {
        // Detaches the view from its parent first, so it is out of the layout before the engine is
        // destroyed.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
        setFocusable(true);
        removeAllViews();
        clearHistory();
        super.destroy();
    }

}
