/*
 * Robolectric tests that drive the demo HomeActivity against the stub server from SdkTestBase.
 * They check toasts, started activities, view states, and the requests and parameters the server
 * recorded. Each test begins with start, which waits for the init toast, then taps buttons and
 * opens the activities the demo launched. Waits go through idleUntil with a condition, so a step
 * continues only once the SDK's background and main-thread work has produced its result.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.mibetia.supersdk.activity.AntiAddictionActivity;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.channel.AliPayActivity;
import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.demo.cc.HomeActivity;

import stubserver.StubServer;

/** The demo app's flows, run from HomeActivity as a user would. */
public class DemoAppTest extends SdkTestBase {

    /**
     * The exact toast texts the demo shows on a successful init and login; tests match them in
     * full.
     */
    private static final String INIT_OK = "初始化成功！";
    private static final String LOGIN_OK = "登入成功\n加载数据角色！";

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void freshServer() {
        // Requests recorded by earlier tests are dropped, so counts in each test start at zero.
        server.clearRequests();
    }

    @After
    public void resetSwitches() {
        // server is static and outlives a test, so switches one test changes are put back here
        // before the next runs.
        server.initErrorCode = 0;
        server.initErrorMsg = "";
        server.antiAddiction = false;
        server.fcmLimit = 0;
        server.noticeType = 0;
        server.noticeText = "";
        server.fcmTip = "";
        server.nativePay = false;
        server.initExtra.clear();
    }

    /** Starts the demo and waits for the init toast; from then on no prompt is answered for the test. */
    private HomeActivity start(String initToast) throws Exception {
        // Granted before setup, which runs the demo's onCreate, onStart and onResume at once.
        grantPhoneState();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        denyingUser = home;
        toast(initToast);
        denyingUser = null;
        return home;
    }

    private static void toast(final String text) throws Exception {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset after a match, so a later wait cannot be satisfied by this same toast.
        ShadowToast.reset();
    }

    /** The next started activity of that class (others started before it are passed over). */
    private Intent started(final Class<?> cls) throws Exception {
        // The array lets the lambda keep the match, since lambdas capture only effectively final
        // locals.
        final Intent[] found = new Intent[1];
        idleUntil(cls.getSimpleName() + " started", () -> {
            // Each call consumes one started intent, so non-matching intents are dropped while
            // polling.
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // Builds the activity from the intent the demo started and runs it up to resumed.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The LoginActivity the demo opened: tap its success button. */
    private void loginOk() throws Exception {
        click(open(LoginActivity.class), LoadResources.id.ewan_supersdk_activity_login_left_btn);
    }

    private static int count(final int protocol, final int n) throws Exception {
        // The wait asks for at least n, so the returned count can exceed n if more requests
        // arrived.
        idleUntil(n + " x " + protocol, () -> server.getRequests(protocol).size() >= n);
        return server.getRequests(protocol).size();
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        // The loop condition also ends at once for views that are not ViewGroups; the search is
        // depth-first and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void initThenLoginGivesServerUserAndReportsRoles() throws Exception {
        start(INIT_OK);
        // The view that starts login, as the second test uses it, is visible after init.
        assertEquals(View.VISIBLE, visibility(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_indicator));
        // Init sends one 120030 and one 120031; the refused-init test at the end expects three
        // 120031.
        assertEquals(1, server.getRequests(120030).size());
        assertEquals(1, server.getRequests(120031).size());

        // loginOk opens the LoginActivity the demo started on its own after init, with no click
        // needed.
        loginOk();
        toast(LOGIN_OK);
        count(120034, 1);
        // The latest role report is compared with the login the server recorded for the token the
        // SDK user holds.
        Map<String, String> role = server.getRoleReports().get(server.getRoleReports().size() - 1);
        StubServer.Login login = server.getLogin(DataManager.getInstance().getUserData(home).getToken());
        assertNotNull("the SDK user holds the token the server issued", login);
        assertEquals(login.openId, role.get("openid"));
        assertEquals("119", role.get("level"));
        // Advances the main looper by one second, so posted work due within it runs before the
        // view is checked.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, visibility(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_item));

        // Each of these two clicks sends one more 120034, the first with level 0 and the second
        // with 119 again.
        click(home, com.zykj.wujin.R.id.action_bar_root);
        count(120034, 2);
        assertEquals("0", server.lastParams(120034).get("level"));
        click(home, com.zykj.wujin.R.id.action_bar_spinner);
        count(120034, 3);
        assertEquals("119", server.lastParams(120034).get("level"));
    }

    @Test
    public void loginCancelFailAndSwitchAccount() throws Exception {
        start(INIT_OK);
        // The center button of LoginActivity cancels and the right one fails.
        click(open(LoginActivity.class), LoadResources.id.ewan_supersdk_activity_login_center_btn);
        toast("取消登入");

        // After a cancel, login is started again by hand through the same view.
        click(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_indicator);
        click(open(LoginActivity.class), LoadResources.id.ewan_supersdk_activity_login_right_btn);
        toast("登入失败\n\nmsg = 登入失败");
        // Neither the cancel nor the failure sends a 120032, while the successful switch below
        // sends exactly one.
        assertEquals(0, server.getRequests(120032).size());

        click(home, com.zykj.wujin.cc.R.id.lion_layout_notice_down_ccpay_btn);
        LoginActivity switcher = open(LoginActivity.class);
        assertEquals("切换成功", ((Button) switcher.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn)).getText().toString());
        click(switcher, LoadResources.id.ewan_supersdk_activity_login_left_btn);
        toast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
        assertEquals(1, server.getRequests(120032).size());
    }

    @Test
    public void loginRefusedByServerReportsFail() throws Exception {
        // With ak overridden in the init reply, login is refused, so the demo shows a failure
        // toast and stays logged out.
        server.initExtra.put("ak", "not-the-app-key");
        start(INIT_OK);
        loginOk();
        // Matched by its start, since the failure toast goes on with a message.
        idleUntil("login fail toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登入失败"));
        assertFalse(ChannelManager.getInstance().isLoggedIn(home));
    }

    @Test
    public void loginRunsAntiAddictionCheckAndNoticeAndResumeShowsPendingAlert() throws Exception {
        // These switches make login open NoticeActivity and send a 191209 check, and leave an
        // alert that AntiAddictionActivity later shows with fcmTip.
        server.antiAddiction = true;
        server.fcmLimit = 2;
        server.fcmTip = "今日游戏时间已用完";
        server.noticeType = 3;
        server.noticeText = "登录公告";
        start(INIT_OK);
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                home.getPackageName(), android.os.Process.myPid(), null);
        // Reported as cached during login and as foreground before the resume below, so the alert
        // waits until the activity comes back.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        loginOk();
        NoticeActivity notice = open(NoticeActivity.class);
        count(191209, 1);
        Map<String, String> check = server.lastParams(191209);
        // The 191209 check carries the openid the server issued for that token.
        assertEquals(server.getLogin(check.get("token")).openId, check.get("openid"));
        // Login success is reported only after the notice closes.
        assertNull("no login success before the notice closes", ShadowToast.getTextOfLatestToast());
        notice.onBackPressed();
        toast(LOGIN_OK);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Pausing and resuming while in the foreground makes the demo start AntiAddictionActivity
        // with the tip in its extras.
        controller.pause().resume();
        Intent alert = started(AntiAddictionActivity.class);
        assertTrue(alert.getExtras().toString().contains("今日游戏时间已用完"));
    }

    @Test
    public void payRefusesEmptyPriceCompletesAtCallbackUrlAndFailsOnBack() throws Exception {
        start(INIT_OK);
        loginOk();
        toast(LOGIN_OK);
        TextView price = home.findViewById(com.zykj.wujin.cc.R.id.lion_fragment_system_msg_item_desc);
        // Empty, zero, non-numeric and eleven-digit prices each give the same error toast.
        for (String bad : new String[] {"", "0", "abc", "12345678901"}) {
            price.setText(bad);
            click(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num);
            toast("支付金额有误！");
        }

        price.setText("6");
        click(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num);
        Intent intent = started(AliPayActivity.class);
        AliPayActivity page = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
        StubServer.Order order = server.getOrder(intent.getStringExtra(AliPayActivity.orderno_key));
        // The price 6 arrives as a bill of 600, and the game order id is the demo's fixed one.
        assertEquals(600, order.bill);
        assertEquals("20130412191122-002-002", order.cpOrder);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The pay page loads the server's paypage for that order number and bill.
        assertEquals(server.getBaseUrl() + "/paypage?ordernum=" + order.orderNum + "&bill=600", shadowOf(web).getLastLoadedUrl());

        // Marked paid first, so the callback URL seen by the page's client reports success and
        // closes the page.
        server.markPaid(order.orderNum);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, server.getBaseUrl() + "/paycallback?ordernum=" + order.orderNum);
        toast("支付成功！");
        assertTrue(page.isFinishing());

        click(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num);
        AliPayActivity second = open(AliPayActivity.class);
        // A second order left with the back key reports failure.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast("支付失败！");
    }

    @Test
    public void nativePayResultComesBackThroughOnActivityResult() throws Exception {
        server.nativePay = true;
        start(INIT_OK);
        loginOk();
        toast(LOGIN_OK);
        click(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_photo_num);
        // With nativePay on, a pay-type dialog appears after one 230001 request instead of
        // AliPayActivity.
        idleUntil("pay type list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.getRequests(230001).size());
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(com.zykj.wujin.R.id.super_submit_btn).performClick();

        Intent intent = started(WPActivity.class);
        WPActivity page = Robolectric.buildActivity(WPActivity.class, intent).setup().get();
        StubServer.Order order = server.getOrder(intent.getStringExtra("order"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        server.markPaid(order.orderNum);
        // Here the callback URL is caught when the page starts loading, not in
        // shouldOverrideUrlLoading.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.getBaseUrl() + "/paycallback?ordernum=" + order.orderNum, null);
        assertTrue(page.isFinishing());
        // Robolectric does not pass results between separately built activities, so the page's
        // result is handed to home, which forwards it through onActivityResult.
        shadowOf(home).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        toast("支付成功！");
    }

    @Test
    public void platformGreyedShareAnsweredAndExitAsksGame() throws Exception {
        start(INIT_OK);
        // The platform button is shown greyed out, marked by its text suffix, and cannot be
        // clicked.
        Button platform = home.findViewById(com.zykj.wujin.R.id.action_text);
        assertTrue(platform.getText().toString().endsWith("(不可用状态)"));
        assertFalse(platform.isClickable());

        // Both share buttons are answered with the same failure toast.
        click(home, com.zykj.wujin.cc.R.id.lion_layout_content_help);
        toast("分享失败!");
        click(home, com.zykj.wujin.cc.R.id.lion_game_bt_rebate_1);
        toast("分享失败!");

        click(home, com.zykj.wujin.R.id.actions);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("CP自带退出框", shadowOf(exit).getTitle().toString());
        // The neutral button closes the game's own exit dialog.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());

        // Back is consumed and opens a new dialog instead of finishing the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void initRefusedIsRetriedThenFailsAndHidesViews() throws Exception {
        // A refused init is requested three times before the failure toast. Then the three views
        // are gone and nothing is started.
        server.initErrorCode = 101;
        server.initErrorMsg = "应用已停用";
        start("初始化失败！");
        assertEquals(3, server.getRequests(120031).size());
        assertEquals(View.GONE, visibility(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_indicator));
        assertEquals(View.GONE, visibility(home, com.zykj.wujin.cc.R.id.lion_fragment_system_msg_item_title));
        assertEquals(View.GONE, visibility(home, com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_item));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
