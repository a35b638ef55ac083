/*
 * Starts the demo's HomeActivity against a test server and follows each SDK screen that the demo
 * flow leads to: privacy agreement, notices, update, anti-addiction, the native cashier, the web
 * page bridge, and direct SdkApi and SdkRequests calls after login. Screens are never launched by
 * the test itself. The SDK starts them through the shadow application, and open waits for the next
 * started intent of that class and builds the activity from it, so screens must be opened in the
 * order the SDK starts them. Progress is judged by the init and login toasts, by dialogs, and by
 * the server's request log keyed by request code. Switches on the server and application meta-data
 * set what the SDK does at start. restart rebuilds the SDK while keeping stored data, so tests can
 * check what is remembered from one launch to the next.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.mibetia.supersdk.activity.AntiAddictionActivity;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.DataData;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.bean.PayData;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.core2.SdkRequests;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.activity.CommonWebActivity;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.activity.PrivacyActivity;
import cn.mibetia.supersdk.activity.SplashActivity;
import cn.mibetia.supersdk.activity.UpdateActivity;
import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.core2.FcmManager;
import cn.mibetia.supersdk.demo.cc.HomeActivity;
import cn.mibetia.supersdk.ui.view.web.CommonWebViewClient;
import cn.mibetia.supersdk.ui.view.web.JsBridge;
import cn.mibetia.supersdk.util.PreferenceStore;
import cn.mibetia.supersdk.util.ResUtil;

import stubserver.StubServer;

/** The SDK screens, each opened from the demo's flow against the stand-in server. */
public class SdkScreensTest extends SdkTestBase {

    /**
     * The demo shows these toasts when init and login succeed; tests wait for them as the end of
     * those flows.
     */
    private static final String INIT_OK = "初始化成功！";
    private static final String LOGIN_OK = "登入成功\n加载数据角色！";

    /**
     * The demo activity built by start(). It hosts the cashier result and the pay button, and exit
     * is called on it.
     */
    private HomeActivity home;

    /** A fresh stand-in per test, so the init switches one test sets reach no other. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        // The new server listens at a new address, so the init URL property is pointed at it on
        // the next line.
        server = new StubServer().start();
        System.setProperty(StubServer.PROPERTY, server.getInitUrl());
    }

    @After
    public void stopHeartbeat() {
        // Stops the anti-addiction heartbeat after each test, so its requests do not reach the
        // next test's server.
        FcmManager.getInstance().stop();
    }

    // ---- privacy agreement ----

    @Test
    public void privacyAgreedLetsInitFinish() throws Exception {
        // The meta-data switches are set before start(), because building the demo begins init,
        // which reads them.
        privacyCheckOn();
        start();
        PrivacyActivity privacy = open(PrivacyActivity.class);
        // While the agreement page is open, init must not have finished.
        assertNotEquals(INIT_OK, ShadowToast.getTextOfLatestToast());

        view(privacy, "super_right_btn").performClick();
        awaitToast(INIT_OK);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyRefusedAsksOnceMoreThenLeavesWithoutInit() throws Exception {
        privacyCheckOn();
        start();
        PrivacyActivity privacy = open(PrivacyActivity.class);
        // Refusing opens a dialog. Its right button returns to the page, and the page stays open.
        view(privacy, "super_left_btn").performClick();
        view(latestDialog(), "super_right_btn").performClick(); // retry: back to the page
        assertFalse(privacy.isFinishing());

        view(privacy, "super_left_btn").performClick();
        view(latestDialog(), "super_left_btn").performClick(); // leave the game
        assertTrue(privacy.isFinishing());
        // Advances the looper by two seconds so any delayed step runs; the init toast still must
        // not appear.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotEquals(INIT_OK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreedVersionIsNotAskedAgainUntilTheServerHasANewerOne() throws Exception {
        privacyCheckOn();
        start();
        view(open(PrivacyActivity.class), "super_right_btn").performClick();
        awaitToast(INIT_OK);

        // The agreement is stored and survives restart, so the second launch reaches init without
        // starting PrivacyActivity.
        restart();
        awaitToast(INIT_OK);
        assertFalse(drainStarted(PrivacyActivity.class));

        // A higher version on the server makes the stored agreement out of date, so the page is
        // shown again.
        server.privacyVersion = 2;
        restart();
        PrivacyActivity privacy = open(PrivacyActivity.class);
        Spanned text = (Spanned) ((TextView) view(privacy, "super_content_tv")).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span in the content text opens CommonWebActivity with the server's
        // privacy document URL as its "url" extra.
        links[links.length - 1].onClick(null);
        assertEquals(server.getBaseUrl() + "/doc/privacy", nextStarted(CommonWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void splashShowsThePendingAgreementThenStartsTheGame() throws Exception {
        // Unlike privacyCheckOn, this leaves native privacy control unset; the page shows up here
        // as well.
        meta("EWAN_SUPERSDK_ENABLE_PRIVACY_CHECK", true); // native control stays on, as by default
        // The splash screen reads the class to start from this meta-data key. Here that class is
        // HomeActivity, checked below.
        meta("EWAN_MAIN_ACTIVITY_NAME", HomeActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        view(open(PrivacyActivity.class), "super_right_btn").performClick();
        // The splash screen is paused while the agreement page is in front and resumed after the
        // agreement, as happens when that page closes.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotNull(nextStarted(HomeActivity.class));
        assertTrue(splash.get().isFinishing());
    }

    // ---- notices ----

    @Test
    public void initNoticeShowsUpToItsDailyCount() throws Exception {
        // With notice type 2 the notice appears at init. With a max count of 1 it must not appear
        // again on the next launch.
        server.noticeType = 2;
        server.noticeText = "停服维护公告";
        server.noticeMaxCount = 1;
        start();
        NoticeActivity notice = open(NoticeActivity.class);
        assertEquals("停服维护公告", ((TextView) view(notice, "super_notice_tv")).getText().toString());
        // Init waits behind the notice and finishes only after the notice button is clicked.
        assertNotEquals(INIT_OK, ShadowToast.getTextOfLatestToast());
        view(notice, "super_notice_btn").performClick();
        awaitToast(INIT_OK);

        restart();
        awaitToast(INIT_OK);
        // The second launch reaches the init toast without starting NoticeActivity, because the
        // count was used up.
        assertFalse(drainStarted(NoticeActivity.class));
    }

    @Test
    public void loginNoticeHoldsLoginSuccessUntilClosed() throws Exception {
        // With notice type 3 the notice appears after login, and the login toast is held until the
        // notice is closed with Back.
        server.noticeType = 3;
        server.noticeText = "登录公告";
        start();
        login();
        NoticeActivity notice = open(NoticeActivity.class);
        assertNotEquals(LOGIN_OK, ShadowToast.getTextOfLatestToast());
        notice.onBackPressed();
        awaitToast(LOGIN_OK);
    }

    // ---- update ----

    @Test
    public void updateIsDownloadedThenOfferedForInstallOrLater() throws Exception {
        // With update flag 2 the update is downloaded at start, then offered in a dialog with the
        // download-complete text.
        server.updateFlag = 2;
        start();
        UpdateActivity update = open(UpdateActivity.class);
        Dialog dialog = latestDialog();
        assertEquals(ResUtil.getString(update, "super_download_complete_tip"), text(dialog, "super_content_tv"));
        // The downloaded file is the server's 1024-byte APK saved at UPDATE_PATH. The server
        // recorded exactly one 303001 request.
        assertEquals(1024, new File(FilePaths.UPDATE_PATH).length());
        assertEquals(1, server.getRequests(303001).size());

        // The right button starts an install intent with the APK MIME type; the left button then
        // lets init finish and closes the screen.
        view(dialog, "super_right_btn").performClick();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        view(dialog, "super_left_btn").performClick();
        awaitToast(INIT_OK);
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateWhoseDownloadBrokeOffOffersOnlyToContinue() throws Exception {
        // Update flag 1 together with a URL the server does not have: the forced update download
        // fails.
        meta("EWAN_SUPERSDK_ENABLE_UPDATE_DIALOG", true);
        server.updateFlag = 1;
        server.updateUrl = server.getBaseUrl() + "/missing/update.apk";
        start();
        // The dialog is shown only after the failed download is reported, so the test polls for
        // it.
        idleUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = latestDialog();
        // With the left button hidden, only "continue download" is offered, and init must not
        // finish.
        assertEquals(View.GONE, view(dialog, "super_left_btn").getVisibility());
        assertEquals(ResUtil.getString(home, "super_continue_download"), text(dialog, "super_right_btn"));
        assertNotEquals(INIT_OK, ShadowToast.getTextOfLatestToast());
    }

    // ---- anti-addiction ----

    @Test
    public void limitAfterLoginShowsAlertAndRealNameLiftsIt() throws Exception {
        // With anti-addiction on and limit 2, the alert opens after login and shows the server's
        // tip text.
        server.antiAddiction = true;
        server.fcmLimit = 2;
        server.fcmTip = "未实名用户已达游戏时长上限";
        start();
        login();
        AntiAddictionActivity alert = open(AntiAddictionActivity.class);
        assertEquals("未实名用户已达游戏时长上限", text(alert, "super_content_tv"));

        // The test channel's users come back authenticated; this one has not given a real name yet.
        DataManager.getInstance().getUserData(app()).setAuth(false);
        // Zeroes ClickUtil's static lastClickTime, so the button click that follows is handled as
        // a fresh click after the earlier ones.
        java.lang.reflect.Field last = cn.mibetia.supersdk.util.ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view(alert, "super_right_btn").performClick();
        Dialog auth = latestDialog();
        // The real-name dialog opened from the alert shows its close button.
        assertEquals(View.VISIBLE, view(auth, "super_close_btn").getVisibility());
        ((EditText) view(auth, "super_name_et")).setText("张三");
        ((EditText) view(auth, "super_id_et")).setText("11010120000101123X");
        // The limit is lifted before submitting, so the check that follows the real-name request
        // lets the alert finish.
        server.fcmLimit = 0;
        view(auth, "super_submit_btn").performClick();
        idleUntil("alert closed", alert::isFinishing);
        assertEquals("张三", server.lastParams(230002).get("realname"));
        // A second 191209 request shows the limit was checked again after the real-name submit;
        // the first came at login.
        idleUntil("re-check", () -> server.getRequests(191209).size() == 2);
    }

    @Test
    public void heartbeatRaisesTheAlertWhenTheLimitComes() throws Exception {
        server.antiAddiction = true;
        server.fcmLimit = 1;
        // Heartbeats run every 100 units of the server's setting. Raising the limit after the
        // first one makes the SDK raise the alert.
        server.heartbeatInterval = 100;
        start();
        login();
        idleUntil("heartbeat", () -> server.getRequests(191210).size() > 0);
        server.fcmLimit = 2;
        AntiAddictionActivity alert = open(AntiAddictionActivity.class);
        // Leaving the game from the alert must stop the heartbeat. The request count read next
        // must not grow.
        view(alert, "super_left_btn").performClick(); // leave the game
        assertTrue(alert.isFinishing());
        int beats = server.getRequests(191210).size();
        // Sleeps for a wall-clock span well beyond the heartbeat interval, during which no
        // heartbeat may arrive.
        Thread.sleep(400);
        assertEquals(beats, server.getRequests(191210).size());
    }

    @Test
    public void payLimitStopsThePaymentBeforeAnyOrder() throws Exception {
        server.antiAddiction = true;
        // Limit 3 blocks paying. The alert offers only "got it", and the payment fails before any
        // order reaches the server.
        server.fcmLimit = 3;
        start();
        login();
        awaitToast(LOGIN_OK);
        pay();
        AntiAddictionActivity alert = open(AntiAddictionActivity.class);
        assertEquals(ResUtil.getString(alert, "super_got_it"), text(alert, "super_left_btn"));
        view(alert, "super_left_btn").performClick();
        awaitToast("支付失败！");
        assertTrue(server.getOrders().isEmpty());
    }

    // ---- native cashier ----

    @Test
    public void nativeCashierPaysThroughItsPageToTheResult() throws Exception {
        // With native pay on, the SDK's cashier dialog and WPActivity page handle the payment;
        // openCashier returns that page's intent.
        server.nativePay = true;
        start();
        login();
        ShadowActivity.IntentForResult page = openCashier();
        WPActivity wp = Robolectric.buildActivity(WPActivity.class, page.intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) view(wp, "super_web_view");
        StubServer.Order order = server.getOrders().get(0);
        // The page loads a URL carrying the number of the server's first order. The 120033 request
        // was sent with cooperationid 1246.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ordernum=" + order.orderNum));
        assertEquals("1246", server.lastParams(120033).get("cooperationid"));

        // Loading the /paycallback URL for this order finishes the page. Its result is then handed
        // to home as the system would deliver it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getBaseUrl() + "/paycallback?ordernum=" + order.orderNum);
        assertTrue(wp.isFinishing());
        shadowOf(home).receiveResult(page.intent, shadowOf(wp).getResultCode(), shadowOf(wp).getResultIntent());
        awaitToast("支付成功！");
    }

    @Test
    public void leavingTheCashierPageCancels() throws Exception {
        server.nativePay = true;
        start();
        login();
        ShadowActivity.IntentForResult page = openCashier();
        WPActivity wp = Robolectric.buildActivity(WPActivity.class, page.intent).setup().get();
        // Back on the cashier page sets a result that the demo reports as a cancelled payment.
        wp.onBackPressed();
        shadowOf(home).receiveResult(page.intent, shadowOf(wp).getResultCode(), shadowOf(wp).getResultIntent());
        awaitToast("支付取消！");
    }

    // ---- web page and its bridge ----

    @Test
    public void webPageFromNoticeAnswersEveryBridgeAction() throws Exception {
        server.noticeType = 3;
        server.noticeText = "活动公告";
        start();
        login();
        // Clicking the text of a login notice opens CommonWebActivity on the server's notice
        // document.
        view(open(NoticeActivity.class), "super_notice_tv").performClick();
        CommonWebActivity page = open(CommonWebActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) view(page, "super_web_view");
        assertEquals(server.getBaseUrl() + "/doc/notice", shadowOf(web).getLastLoadedUrl());
        // The object registered under JsBridge.JS_INTERFACE_NAME is the CommonWebViewClient, so
        // its JS2And can be called directly.
        CommonWebViewClient js = (CommonWebViewClient) shadowOf(web).getJavascriptInterface(JsBridge.JS_INTERFACE_NAME);
        // Tells the bridge the page at the loaded URL has started. At the end, a start on another
        // site makes getUserInfo return null.
        js.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        JSONObject user = new JSONObject(js(js, "getUserInfo", ""));
        assertEquals(1, user.getInt("isLogin"));
        assertEquals(server.getLogin(DataManager.getInstance().getUserData(app()).getToken()).openId, user.getString("openId"));
        assertEquals("YOUR_APP_ID", js(js, "getAppId", ""));
        assertEquals(app().getPackageName(), new JSONObject(js(js, "getPackageInfo", "")).getString("packageName"));
        assertTrue(new JSONObject(js(js, "getDeviceInfo", "")).has("deviceNetwork"));

        js(js, "clipText", "{\"text\":\"GIFT2024\",\"toast\":\"已复制\"}");
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT2024", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        js(js, "toast", "{\"toast\":\"你好\",\"duration\":1}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // Clears earlier started intents, so each check below reads the intent started by the
        // bridge action just before it.
        shadowOf(app()).clearNextStartedActivities();
        js(js, "call", "{\"phone\":\"10086\"}");
        assertEquals(Uri.parse("tel:10086"), shadowOf(app()).getNextStartedActivity().getData());
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("demo://gift"));
        // Registers a handler for the scheme intent, so the package manager can resolve it when
        // the bridge opens it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(scheme, new ResolveInfo());
        js(js, "scheme", "{\"scheme\":\"demo://gift\"}");
        assertEquals(Uri.parse("demo://gift"), shadowOf(app()).getNextStartedActivity().getData());
        js(js, "openUrl", server.getBaseUrl() + "/doc/event");
        assertEquals(Uri.parse(server.getBaseUrl() + "/doc/event"), shadowOf(app()).getNextStartedActivity().getData());

        js(js, "download", server.getBaseUrl() + "/download/gift.apk");
        // Takes the next started intent of any class: the install intent for the file saved in
        // DOWNLOAD_DIR under its URL name.
        Intent install = nextStarted(null);
        assertEquals(Uri.fromFile(new File(FilePaths.DOWNLOAD_DIR, "gift.apk")), install.getData());
        assertEquals(1024, new File(FilePaths.DOWNLOAD_DIR, "gift.apk").length());

        js.onPageStarted(web, "http://localhost:1/elsewhere", null); // a link led to another site
        assertNull(js(js, "getUserInfo", ""));
    }

    // ---- the other server calls, after a login ----

    @Test
    public void orderAfterLoginIsQueriedVerifiedAndItsProductsListed() throws Exception {
        start();
        login();
        awaitToast(LOGIN_OK);
        pay();
        // Pay creates one order and sends one 303002 request; the test waits for both, and the
        // request's "type" must be "4".
        idleUntil("order and login-uid bind", () -> server.getOrders().size() == 1 && server.getRequests(303002).size() == 1);
        String order = server.getOrders().get(0).orderNum;
        String openId = DataManager.getInstance().getOpenId(app());
        assertEquals("4", server.lastParams(303002).get("type"));

        Result<List<ProductInfo>> products = new Result<>();
        // The second id asked for, gem300, maps to the server's sdk_gem300 product.
        SdkApi.queryProducts(app(), "gem60,gem300", products);
        assertEquals("sdk_gem300", products.ok().get(1).getSdkProductId());
        Result<Void> unpaid = new Result<>();
        // Before the order is marked paid, verification fails with 113. After markPaid it
        // succeeds, and checkOrder reports success.
        SdkApi.verifyIapOrder(app(), openId, order, "1", "receipt", "sig", unpaid);
        assertEquals(113, unpaid.error());
        Result<Void> txReported = new Result<>();
        SdkApi.tencentPay(app(), 6f, "tx-1", openId, "pf", "pfkey", "paytoken", "openkey", 0, "1", 1, "1000", 1, txReported);
        txReported.ok();
        server.markPaid("tx-1");
        Result<TxBalance> balance = new Result<>();
        SdkApi.queryTxBalance(app(), openId, "pf", "pfkey", "paytoken", "openkey", "1", 1, balance);
        // After tx-1 is marked paid, the balance query returns the server's balance as the string
        // "600".
        assertEquals("600", balance.ok().getBalance());
        server.markPaid(order);
        Result<Void> verified = new Result<>();
        SdkApi.verifyIapOrder(app(), openId, order, "1", "receipt", "sig", verified);
        verified.ok();
        Result<PayResult> state = new Result<>();
        SdkApi.checkOrder(app(), openId, order, 1, 10, state);
        assertTrue(state.ok().isPaymentSuccess());
    }

    @Test
    public void orderCheckRefusesOnlyAStoredIdItself() throws Exception {
        // Duplicate orders are switched off, so SdkApi.pay checks the order id against the ids
        // stored under "order".
        meta("EWAN_SUPERSDK_ALLOW_DUPLICATED_ORDER", false);
        start();
        login();
        awaitToast(LOGIN_OK);
        // The stored list holds "A12,". Paying "A1" succeeds because only a whole stored id
        // counts; the second "A1" is refused with 3001.
        PreferenceStore.getInstance(app()).putString("order", "A12,");
        PayInfo info = new PayInfo();
        info.setPrice(6);
        info.setServerId("1");
        info.setOrder("A1");
        Result<OrderData> first = new Result<>();
        SdkApi.pay(app(), info, "", "", 0, first);
        first.ok();
        Result<OrderData> again = new Result<>();
        SdkApi.pay(app(), info, "", "", 0, again);
        assertEquals(3001, again.error());
    }

    @Test
    public void accountCallsRegisterBindPhoneLogInByCodeAndChangePassword() throws Exception {
        start();
        awaitToast(INIT_OK);
        Result<DataData> account = new Result<>();
        // The first login with an unknown name returns a user id, which the steps below bind,
        // reuse and check.
        SdkRequests.requestLogin(app(), "player1", "pw1", "", account);
        String userId = account.ok().getUserId();
        Result<Void> bound = new Result<>();
        // code(userId) requests a new phone code each time it is called, and each code is used
        // once here.
        SdkRequests.requestBindPhone(app(), userId, "player1", "13800000000", code(userId), bound);
        bound.ok();
        Result<DataData> byPhone = new Result<>();
        SdkRequests.requestLoginByPhone(app(), "13800000000", code(userId), "", byPhone);
        assertEquals(userId, byPhone.ok().getUserId());
        Result<Void> changed = new Result<>();
        SdkRequests.requestChangePassword(app(), userId, "player1", "pw2", changed);
        changed.ok();
        Result<DataData> oldPassword = new Result<>();
        SdkRequests.requestLogin(app(), "player1", "pw1", "", oldPassword);
        // After the change, the old password is refused with 115 and the new one logs in as the
        // same user.
        assertEquals(115, oldPassword.error());
        Result<DataData> newPassword = new Result<>();
        SdkRequests.requestLogin(app(), "player1", "pw2", "", newPassword);
        assertEquals(userId, newPassword.ok().getUserId());
    }

    @Test
    public void onlineTimeFlagIsSetAtLoginAndClearedAtExit() throws Exception {
        // With onlineFlag on, login sets the server's flag for this openId to "1", and exit sets
        // it back to "0".
        server.onlineFlag = true;
        start();
        login();
        awaitToast(LOGIN_OK);
        String openId = DataManager.getInstance().getOpenId(app());
        idleUntil("flag on", () -> "1".equals(server.getOnlineFlag(openId)));
        final long replyHandled = System.currentTimeMillis() + 300; // the reply reaches the SDK's main thread
        idleUntil("reply handled", () -> System.currentTimeMillis() > replyHandled);
        // Exit runs only after the flag-on reply has had time to be handled, so its "0" is the
        // last value the server records.
        SuperPlatform.getInstance().exit(home);
        idleUntil("flag off", () -> "0".equals(server.getOnlineFlag(openId)));
    }

    // ---- helpers ----

    /** A phone code sent for the account (303006). */
    private static String code(String userId) throws Exception {
        // Returns the validate code from the reply to the phone-bind check, made with the fixed
        // account name and phone number.
        Result<PayData> code = new Result<>();
        SdkRequests.requestCheckPhoneBind(app(), userId, "player1", "13800000000", 1, code);
        return code.ok().getValidateCode();
    }

    /** One call's answer, awaited while the main looper runs; the order query's first wait is cut short. */
    private static class Result<T> implements ResultCallback<T> {
        /**
         * The fields are volatile because SDK callbacks write them while idleUntil polls them on
         * the test thread.
         */
        volatile boolean done;
        volatile T value;
        volatile int code;

        public void onSuccess(T data) {
            value = data;
            done = true;
        }

        public void onError(int code, String message) {
            // Only errors set code, so it stays 0 after onSuccess; ok relies on this to assert
            // success.
            this.code = code;
            done = true;
        }

        T ok() throws Exception {
            // On each poll, any thread whose stack shows PayQueryRequest.sleepFor is interrupted,
            // which cuts that query's wait short.
            idleUntil("reply", () -> {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    for (StackTraceElement e : t.getStackTrace()) {
                        if ("sleepFor".equals(e.getMethodName()) && e.getClassName().endsWith("PayQueryRequest")) {
                            t.interrupt();
                        }
                    }
                }
                return done;
            });
            // A reply that reached onError fails here, with the error code in the assertion.
            assertEquals("error code", 0, code);
            return value;
        }

        int error() throws Exception {
            // Returns the code without checking it; this is 0 if the call succeeded instead.
            idleUntil("reply", () -> done);
            return code;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start() {
        // Grants phone state before the demo starts, then points SdkTestBase's denyingUser at the
        // new activity.
        grantPhoneState();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        denyingUser = home;
    }

    /** The game starts again: fresh SDK singletons, stored data kept. */
    private void restart() throws Exception {
        // Discards the last launch's started intents and toasts, so the waits below see only what
        // the new launch produces.
        drainStarted(null);
        ShadowToast.reset();
        resetSdk();
        start();
    }

    private void login() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // The login screen's left button logs in through the test channel.
        login.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
    }

    private void pay() {
        // A view in the demo's layout whose click starts a payment.
        home.findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num).performClick();
    }

    /** Pays from the demo with the SDK's cashier: picks the first pay type and returns the page started for result. */
    private ShadowActivity.IntentForResult openCashier() throws Exception {
        awaitToast(LOGIN_OK);
        pay();
        // The pay-type dialog appears after the order is made; its submit button takes the first
        // pay type.
        idleUntil("pay types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(latestDialog(), "super_submit_btn").performClick();
        // Peeks at the head of the queue without taking it, until the head is the WPActivity
        // started for result.
        idleUntil("cashier page", () -> shadowOf(home).peekNextStartedActivityForResult() != null
                && WPActivity.class.getName().equals(shadowOf(home).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Waits for the next started activity of the class (null: any), passing over others. */
    private static Intent nextStarted(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        idleUntil(cls == null ? "an activity" : cls.getSimpleName(), () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            // An empty queue, or a permission request at its head, returns false without taking
            // anything from the queue.
            if (i == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                return false;
            }
            // Every other intent is taken from the queue, so intents of other classes are passed
            // over for good.
            shadowOf(app()).getNextStartedActivity();
            if (cls == null || i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        // Builds the activity from the started intent itself, so its extras reach the screen.
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    /** Empties the started-activity queue; whether an activity of the class was among them. */
    private static boolean drainStarted(Class<?> cls) {
        boolean seen = false;
        // Takes every queued intent. The result is true when any one of them names the class, and
        // always false for null.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            seen |= cls != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        }
        return seen;
    }

    private static void awaitToast(String text) throws Exception {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog latestDialog() {
        // Runs posted work first, so a dialog that was just requested has been created and shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Activity activity, String id) {
        // Views are found by their resource name string through ResUtil, not by generated ids.
        return ResUtil.findChildView(activity.getWindow().getDecorView(), id);
    }

    private static View view(Dialog dialog, String id) {
        return ResUtil.findChildView(dialog.getWindow().getDecorView(), id);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Calls the page's bridge as its script would: on another thread than the UI's. */
    private static String js(CommonWebViewClient bridge, String action, String data) throws Exception {
        // Runs the bridge call on a new thread, as the page's script would, and gives it ten
        // seconds to return.
        FutureTask<String> call = new FutureTask<>(() -> bridge.JS2And(action, data));
        new Thread(call).start();
        String result = call.get(10, TimeUnit.SECONDS);
        // Runs the main-thread work the call posted, such as toasts and started activities, before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static void privacyCheckOn() {
        meta("EWAN_SUPERSDK_ENABLE_PRIVACY_CHECK", true);
        // Both switches are set before start(), because building the demo begins init, which reads
        // them.
        meta("EWAN_SUPERSDK_ENABLE_NATIVE_PRIVACY_CONTROL", false);
    }

    /** Sets an application meta-data value, as the game's manifest would. */
    private static void meta(String key, Object value) {
        // Changes the package info that the shadow package manager hands out, so the SDK's later
        // meta-data reads see these values.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        // Every value is stored as its string form, so true is stored as "true".
        info.applicationInfo.metaData.putString(key, String.valueOf(value));
    }
}
