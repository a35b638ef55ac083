/*
 * Drives page-load progress and guards the JavaScript bridge. Each page start records the page's
 * origin; the very first one also becomes the trusted origin. Page start and finish hand a fake
 * and then a real progress animation to the listener. Because this object listens to both
 * animations, it reports progress start and end back to the listener. JS2And, called by page
 * scripts, dispatches to JsBridge only while the current page's origin still equals the trusted
 * one. SSL errors always cancel the load.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mibetia.supersdk.util.AnimationUtil;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * Description: 客户端监听类
 */
public class CommonWebViewClient extends WebViewClient implements Animation.AnimationListener {

    private static final String TAG = LogUtil.makeLogTag("CommonWebViewClient");

    private Context mContext;
    private JsBridge jsBridge;
    private WebProgressListener progressListener;
    private boolean progressEnabled;
    /**
     * The fake animation plays when a page starts and the real one when it finishes. Both stay
     * null when progress is disabled; every use is guarded by progressEnabled.
     */
    private Animation fakeProgressAnim;
    private Animation realProgressAnim;
    /**
     * Not used here except to be passed unchanged to JsBridge.dispatch.
     */
    private int fromWhere;
    /** 最先打开的页面（sdk自己加载的）的来源，只有此来源的页面可以调用js桥 */
    private String trustedOrigin;
    /**
     * Volatile because JS2And runs on WebView's JavaScript bridge thread, while this field is
     * written on the UI thread.
     */
    private volatile String pageOrigin;

    public CommonWebViewClient(Context context, JsBridge jsBridge, WebProgressListener progressListener,
                               int fromWhere) {
        this(context, jsBridge, progressListener, fromWhere, true);
    }

    public CommonWebViewClient(Context context, JsBridge jsBridge, WebProgressListener progressListener,
                               int fromWhere, boolean progressEnabled) {
        mContext = context;
        this.jsBridge = jsBridge;
        this.progressListener = progressListener;
        this.fromWhere = fromWhere;
        this.progressEnabled = progressEnabled;
        initIfEnabled();
    }

    private void initIfEnabled() {
        if (progressEnabled) {
            initProgressAnimations();
        }
    }

    private void initProgressAnimations() {
        fakeProgressAnim = AnimationUtil.loadAnimation(mContext,
                "super_anim_fake_progress");
        fakeProgressAnim.setAnimationListener(this);
        realProgressAnim = AnimationUtil.loadAnimation(mContext,
                "super_anim_real_progress");
        realProgressAnim.setAnimationListener(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageOrigin = originOf(url);
        // Only the first page started sets the trusted origin; later navigations never change it.
        if (trustedOrigin == null) {
            trustedOrigin = pageOrigin;
        }
        if (progressEnabled && progressListener != null) {
            progressListener.playProgressAnimation(fakeProgressAnim);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressEnabled && progressListener != null) {
            progressListener.playProgressAnimation(realProgressAnim);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	LogUtil.w(TAG, "onReceivedSslError: error: %s", error);
        // Cancelling stops the load on any certificate error instead of proceeding.
        handler.cancel();
    }

    @SuppressWarnings("deprecation")
	@Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.w(TAG, "onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
    }

    /**
     * android和js交互的方法
     *
     * @param action H5的传参动作
     * @param data H5的传参
     * @return 返回结果
     */
    @JavascriptInterface
    public String JS2And(String action, String data) {
        boolean trusted = trustedOrigin != null && trustedOrigin.equals(pageOrigin);
        // Returns null when the bridge is absent or the origin check fails; otherwise mContext
        // must be an Activity.
        return jsBridge != null && trusted ? jsBridge.dispatch((Activity) mContext, action, data, fromWhere) : null;
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Fires for both animations, so onProgressStart is reported at the start of the fake one
        // and again at the start of the real one.
        if (progressEnabled && progressListener != null) {
            progressListener.onProgressStart();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the real animation's end signals completion; the fake animation ending does not.
        if (progressEnabled && progressListener != null && animation == realProgressAnim) {
            progressListener.onProgressEnd();
        }
    }

}
