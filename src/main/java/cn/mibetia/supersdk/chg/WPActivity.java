/*
 * Web cashier page and pay-type picker for the SDK's native pay path. start packs the order into
 * intent extras. onCreate reads them, sets up the title bar and a WebViewClient that sends every
 * URL through handleUrl, then loads the pay page. handleUrl finishes with success when a URL
 * contains the callback URL and hands wallet schemes to NativePayManager. Back and the right title
 * icon finish with cancel. choosePayType is a separate static dialog that runs before the page
 * opens.
 */
package cn.mibetia.supersdk.chg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mibetia.supersdk.bean.PayType;
import cn.mibetia.supersdk.core2.NativePayManager;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.ui.ResourceIds.StyleIds;
import cn.mibetia.supersdk.ui.ResourceIds.ViewIds;
import cn.mibetia.supersdk.ui.adapter.PayTypeAdapter;
import cn.mibetia.supersdk.ui.view.LightTitleBar;
import cn.mibetia.supersdk.ui.view.web.CommonWebView;
import cn.mibetia.supersdk.util.ResUtil;

import java.util.List;

/**
 * The SDK cashier's web pay page. It loads the order's pay URL (GET with the parameters as the
 * query, POST with them as the body) and ends with the extra "pay_result": "success" once the
 * page reaches the order's callback URL, "cancel" when the user leaves first. Wallet links go to
 * the wallet app; WeChat comes back through onActivityResult.
 */
public class WPActivity extends Activity implements LightTitleBar.TitleBarListener {

    /**
     * ChannelManager.onActivityResult reads this key; this page writes only success or cancel into
     * it.
     */
    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static final String EXTRA_TITLE = "pay_type_name";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_CALLBACK = "callback_url";
    private static final String EXTRA_ORDER = "order";
    private static final String EXTRA_METHOD = "method";

    /**
     * Read once from the intent in onCreate; an empty value turns off the callback-URL check in
     * handleUrl.
     */
    private String callbackUrl;
    private CommonWebView webView;

    /**
     * When ctx is an Activity the page starts for a result. With any other context it needs
     * FLAG_ACTIVITY_NEW_TASK, and no result comes back to the caller, because startActivity has no
     * result channel.
     */
    public static void start(Context ctx, int requestCode, String payTypeName, String url, String params,
                             String callbackUrl, String order, String method) {
        Intent intent = new Intent(ctx, WPActivity.class);
        intent.putExtra(EXTRA_TITLE, payTypeName);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_CALLBACK, callbackUrl);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_METHOD, method);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * The pay-type list: the user picks one of the types the SDK can show (PayTypeAdapter) and
     * confirms. The callback gets the chosen type, or null when the list is closed.
     */
    public static void choosePayType(final Activity activity, List<PayType> payTypes,
                                     final SimpleCallback<PayType> callback) {
        // The callback is answered once: the chosen type on submit, or null on the close button or
        // back key.
        final Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, StyleIds.STYLE_DIALOG));
        View view = ResUtil.inflateLayout(activity, LayoutIds.FRAGMENT_PAY, null);
        final PayTypeAdapter adapter = new PayTypeAdapter(activity, payTypes, 0);
        // An array so the anonymous listeners can change it; it starts at row 0, so submit without
        // a tap picks the first type.
        final int[] selected = {0};
        ListView listView = ResUtil.findChildView(view, ViewIds.LIST_VIEW);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selected[0] = position;
                adapter.select(position);
            }
        });
        ResUtil.findChildView(view, ViewIds.SUBMIT_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list cannot be confirmed; the user has to close the dialog, which
                // answers null.
                if (adapter.getCount() == 0) {
                    return;
                }
                // The cancel listener is removed before dismissing, so a null answer can never
                // follow the chosen type.
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                callback.callback(adapter.getPayType(selected[0]));
            }
        });
        ResUtil.findChildView(view, ViewIds.CLOSE_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener runs and the caller hears
                // null.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.callback(null);
            }
        });
        // Touching outside is ignored, but the back key still cancels and answers null.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, LayoutIds.FRAGMENT_WEB));
        View root = getWindow().getDecorView();
        LightTitleBar titleBar = ResUtil.findChildView(root, ViewIds.TITLE_BAR);
        titleBar.init(this, this);
        // Only the right icon is shown; it is the close button handled by onRightClick.
        titleBar.showLeftIcon(false).setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .showRightText(false).showRightIcon(true);
        ResUtil.hideView(ResUtil.findChildView(root, ViewIds.PROGRESS_BAR));
        callbackUrl = getIntent().getStringExtra(EXTRA_CALLBACK);
        webView = ResUtil.findChildView(root, ViewIds.WEB_VIEW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // URLs are also checked when a page starts, since loads such as redirects after a
                // POST may not pass through shouldOverrideUrlLoading. The return value is ignored
                // here.
                handleUrl(url);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        // The method match ignores case; anything but post, including null, loads with GET.
        if ("post".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_METHOD))) {
            // A null params sends an empty body; getBytes uses the platform default charset.
            webView.postUrl(url, params == null ? new byte[0] : params.getBytes());
        } else if (TextUtils.isEmpty(params)) {
            webView.loadUrl(url);
        } else {
            // Params become the query: url pay?a=1 with params b=2 becomes pay?a=1&b=2, and url
            // pay becomes pay?b=2.
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + params);
        }
    }

    /**
     * True when the URL is not for the web view: the callback URL ends the page with success,
     * wallet links open the wallet app.
     */
    private boolean handleUrl(String url) {
        // Once the activity is finishing every URL is swallowed, so a second callback hit cannot
        // finish it twice or open another wallet.
        if (url == null || isFinishing()) {
            return true;
        }
        // This is a substring match, so a URL that contains the callback URL plus extra query
        // parameters still counts as success.
        if (!TextUtils.isEmpty(callbackUrl) && url.contains(callbackUrl)) {
            finishWith("success");
            return true;
        }
        // WeChat opens for a result under PAY_FINISHED_REQUEST_CODE, which onActivityResult
        // handles; the Alipay link gets no request code.
        if (url.startsWith("weixin:")) {
            NativePayManager.openWechatPayWap(this, url, NativePayManager.PAY_FINISHED_REQUEST_CODE);
            return true;
        }
        // This is a prefix match without a colon, so any URL starting with alipay is taken.
        if (url.startsWith("alipay")) {
            NativePayManager.openAliPayWap(this, url);
            return true;
        }
        return false;
    }

    private void finishWith(String payResult) {
        // RESULT_OK is used for cancel as well; only the extra carries the outcome.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, payResult));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the WeChat wallet: the manager asks the user, then reports success and finishes.
        if (requestCode == NativePayManager.PAY_FINISHED_REQUEST_CODE) {
            // The success result is set before the manager runs, so it is already in place
            // whatever the manager does next.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, "success"));
        }
        NativePayManager.onPayResult(this, requestCode, resultCode, data, NativePayManager.PAY_FINISHED_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Back never moves through the web history; it always ends the page as cancelled.
        finishWith("cancel");
    }

    /**
     * The left icon is hidden in onCreate, so this click never needs handling.
     */
    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        finishWith("cancel");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, so it is released together with the
            // page.
            webView.destroy();
        }
        super.onDestroy();
    }
}
