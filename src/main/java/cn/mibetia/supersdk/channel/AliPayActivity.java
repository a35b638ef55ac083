/*
 * Hosts a full-screen WebView that loads a payment page from the launching Intent's extras,
 * sending it as GET or POST according to the method extra. A WebViewClient routes each navigation:
 * .apk links go to a browser, alipay schemes go to an external app, a URL matching the callback
 * marks the payment done and closes the screen, and other http links stay in the WebView. The
 * isPayFinished flag is set only by that callback match. It decides whether leaving by either back
 * path reports onComplete or onFail to the pay listener held by SuperThirdSdk. Each shown exit
 * path sets REQUEST_CODE_PAY as the result code before finishing.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.mibetia.supersdk.channel.internal.DeviceInfo;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.channel.internal.LogUtil;
import cn.mibetia.supersdk.channel.internal.NetView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 支付宝Wap，SDK支付Activity
 *
 */
public class AliPayActivity extends Activity {

	private static final String TAG = AliPayActivity.class.getSimpleName();

	/**
	 * Also passed to setResult as the result code on each exit path, so a caller sees 2491 as
	 * resultCode in onActivityResult.
	 */
	public static final int REQUEST_CODE_PAY = 2491;

	/**
	 * Intent extra keys read by initCompoment; method is lowercased without a null check, so it
	 * must be present, while callback and orderno may be absent.
	 */
	public static final String url_key = "url"; // Url关键字
	public static final String method_key = "method"; // 请求方式关键字
	public static final String param_key = "param"; // 参数信息
	public static final String callback_key = "callback"; // 回调参数字
	public static final String orderno_key = "orderno"; // 订单号


	private NetView globalLaout; // 网络布局

	private Button backIv; // 网页顶部返回按钮

	private WebView webView; // 网页

	/**
	 * Matched against every http navigation; when null or empty, no URL is treated as the
	 * completion callback.
	 */
	private String callback;

	private String orderno;

	/**
	 * Written only from the callback branch of shouldOverrideUrlLoading; read by both back paths
	 * to choose onComplete over onFail.
	 */
	private boolean isPayFinished = false; //标记支付是否完成



	/**
	 * 通过Scheme调起支付宝客户端进行支付
	 *
	 * @param act 当前执行的 Activity
	 * @param tnUrl  URL地址
	 */
	private void doAliPay_Wap2SDK(final Activity act, String tnUrl) {
		// A finishing activity is not used to start another, so the call is dropped.
		if (act == null || act.isFinishing()) {
			return;
		}
		// The scheme URI is wrapped in an ACTION_VIEW Intent so an installed app registered for
		// that scheme can take it.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tnUrl));
		// Without a resolving activity, startActivity would throw ActivityNotFoundException; here
		// the link is ignored and the page stays as it is.
		if (isSchemeValid(act, intent)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					act.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 初始化所有组件
	 */
	private void initCompoment() {
		// NetView supplies the title text, back button and WebView used below; backIv must be
		// filled before setListener runs.
		globalLaout = new NetView(AliPayActivity.this);
		LinearLayout.LayoutParams globalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		globalLaout.setLayoutParams(globalParams);
		globalLaout.getContentTv().setText("支付宝");

		backIv = globalLaout.getBackBtn();
		webView = globalLaout.getWebView();

		// All extras are read once here; callback is kept in a field because the WebViewClient
		// reads it on every navigation.
		String url = getIntent().getStringExtra(url_key);
		final String param = getIntent().getStringExtra(param_key);
		callback = getIntent().getStringExtra(callback_key);
		orderno = getIntent().getStringExtra(orderno_key);
		final String method = getIntent().getStringExtra(method_key);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Loading stops on any certificate error, and no listener is told.
				Log.i(TAG, "error=" + error.toString());
				handler.cancel();
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The .apk test comes first, so an http link ending in .apk goes to the browser
				// instead of loading in the WebView.
				LogUtil.i(TAG, "Url = " + url);
				// 如果后缀名是.apk时候，唤起系统浏览器下载
				if (url.endsWith(".apk")) {
					openUrlByBrowser(url);
					return true;
				}
				/**
				 * 根据Scheme，来判断是否是支付宝支付，是则调起支付宝客户端
				 */
				if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					// Reached for any URL starting with "alipay", which also covers "alipays:";
					// returning true keeps the WebView from trying to load the scheme itself.
					doAliPay_Wap2SDK(AliPayActivity.this,url);
					return true;
				}
				// Any URL starting with "https" also starts with "http", so one test covers both.
				if (url.startsWith("http") || url.startsWith("https")) {
					if (!TextUtils.isEmpty(callback) && (url.startsWith(callback) || url.contains(callback))) { //回调地址
						isPayFinished = true;
						// Posted to the UI thread, so the listener runs after this method returns;
						// the result and finish happen whether or not a listener is set.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isFinishing()) {
									LogUtil.i(TAG, "当前activity已经关闭！");
								} else {
									LogUtil.i(TAG, "当前activity还在活动！");
									if (SuperThirdSdk.getInstance().getPayListener() != null) {
										LogUtil.i(TAG, "回调数据！");
										SuperThirdSdk.getInstance().getPayListener().onComplete();
									}
								}
								LogUtil.i(TAG, "网页关闭！");
								AliPayActivity.this.setResult(REQUEST_CODE_PAY);
								AliPayActivity.this.finish();
								exit();
							}
						});
						// Returns the default decision, so the callback page may still begin
						// loading while the posted close runs.
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						// Loading by hand and returning true keeps ordinary links inside this
						// WebView.
						view.loadUrl(url);
						return true;

					}
				}
				// Any other scheme is neither loaded nor opened.
				return true;

			}
		});

		if (method.toLowerCase().equals("get")) {
			webView.loadUrl(url + "?" + param);
		} else {
			try {
				// The param string is already a form body ("a=1&b=2"), so it is posted as it is,
				// as the GET branch appends it. UTF-8 is always present in Java, so the catch is
				// not expected to run.
				webView.postUrl(url, param.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	private boolean isSchemeValid(Context context, Intent intent) {
		// check if scheme is valid
		PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for matching activities without extra filtering; an empty list means no app
		// handles the scheme.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
		if (infos.isEmpty()) {
			return false;
		}
		return true;
	}


	/**
	 * 使用系统内部浏览器打开URL下载应用
	 *
	 * @param url URL地址
	 */
	private void openUrlByBrowser(String url) {
		// When no browser component is found, the explicit fallback names the stock Android
		// browser component.
		final ActivityInfo browserPkgInfo = DeviceInfo.getBrowserApp(this);

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (browserPkgInfo != null) {
			intent.setClassName(browserPkgInfo.packageName, browserPkgInfo.name);
		} else {
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置各个组件的监听器
	 */
	private void setListener() {
		backIv.setOnClickListener(new View.OnClickListener() {
			/**
			 * 点击顶部返回按钮
			 */
			@Override
			public void onClick(View v) {
				// Without a listener the screen still sets its result and closes, but no one is
				// told.
				if (SuperThirdSdk.getInstance().getPayListener() != null) {
					LogUtil.i(TAG, "点击了界面返回按钮！");
					if (isPayFinished) {
						SuperThirdSdk.getInstance().getPayListener().onComplete();
					} else {
						SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
					}

				}
				AliPayActivity.this.setResult(REQUEST_CODE_PAY);
				AliPayActivity.this.finish();
				exit();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Zero means resource ids are not resolved yet, so LoadResources.init is tried once; this
		// activity uses the login layout id only as that readiness check.
		if (LoadResources.layout.ewan_supersdk_login_activity == 0) {
			LoadResources.init(this);
		}
		// If ids are still unresolved, the screen closes with the usual result code before any
		// view is built, and no listener is called.
		if (LoadResources.layout.ewan_supersdk_login_activity <= 0) {
			AliPayActivity.this.setResult(REQUEST_CODE_PAY);
			AliPayActivity.this.finish();
			exit();
			return;
		}
		initCompoment();
		setContentView(globalLaout);
		setListener();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		exit();
	}

	private void exit() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the top back button: the pay listener hears onComplete or onFail("取消支付")
		// according to isPayFinished, and the key event is consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (SuperThirdSdk.getInstance().getPayListener() != null) {
				LogUtil.i(TAG, "点击了系统返回按钮！");
				if (isPayFinished) {
					SuperThirdSdk.getInstance().getPayListener().onComplete();
				} else {
					SuperThirdSdk.getInstance().getPayListener().onFail("取消支付");
				}

			}
			AliPayActivity.this.setResult(REQUEST_CODE_PAY);
			AliPayActivity.this.finish();
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 支付结果
	 * @param result 支付结果
	 */
	public void doPayResult(String result){

	}
}
