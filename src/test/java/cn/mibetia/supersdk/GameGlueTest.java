/*
 * Calls SDKManager the way a game does and checks what reaches the game: login results as scripts
 * in ConchJNI.scripts, login-view shows and hides as EventCore.setLoginView events, and orders and
 * role reports on the server. setUp clears the scripts, points GameConfig.AppLoginUrl at the
 * server, registers this test on the default EventBus so that onLoginView records each event in
 * order, and builds a bare Activity to act as the game. tearDown unregisters the test.
 * initToLogin, loggedIn and loginScreen chain init, the channel login screen and a click on its
 * left button, and later tests build on them.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.lion.ccpay.sdk.CCPaySdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.mibetia.supersdk.channel.CCgameApplication;
import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.open.SuperPlatform;

import stubserver.StubServer;
import zykj.EventCore;
import zykj.GameConfig;
import zykj.common.SDKManager;

/**
 * The game glue: SDKManager called as a game calls it, against the stand-in server.
 * appExit ends in System.exit(0) (SDKManager.exitGame), so no test calls it.
 */
public class GameGlueTest extends SdkTestBase {

    /**
     * Holds the show flag of each setLoginView event in arrival order: true means the login view
     * is shown, false means it is hidden.
     */
    private final List<Boolean> loginViews = new ArrayList<>();
    private Activity game;

    @Subscribe
    public void onLoginView(EventCore.setLoginView event) {
        loginViews.add(event.show);
    }

    @Before
    public void setUp() {
        // ConchJNI.scripts is static, so it is cleared here; otherwise scripts left by an earlier
        // test would shift the indexes checked below.
        ConchJNI.scripts.clear();
        GameConfig.AppLoginUrl = server.getGameLoginUrl();
        // Registering before any SDK call means no setLoginView event is missed; tearDown undoes
        // it because the default EventBus outlives this test instance.
        EventBus.getDefault().register(this);
        grantPhoneState();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The channel's login screen the SDK has just started from the game. */
    private LoginActivity loginScreen() throws Exception {
        idleUntil("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Fails at once if the SDK started anything other than the channel login screen.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity initToLogin() throws Exception {
        denyingUser = game;
        SDKManager.initSdk(game);
        return loginScreen();
    }

    private void loggedIn() throws Exception {
        initToLogin().findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
        // A false entry means the game was told to hide its login view, which is taken as the end
        // of login.
        idleUntil("login view hidden", () -> loginViews.contains(false));
    }

    @Test
    public void loginRunsTheGameServersAnswerAndHidesLoginView() throws Exception {
        loggedIn();
        StubServer.Login login = null;
        for (StubServer.Received r : server.getRequests()) {
            // Looks up the token sent to /game/login on the server to get the openId issued for
            // it; if there are several such requests, the last one wins.
            if (r.path.equals("/game/login")) login = server.getLogin(r.params.get("token"));
        }
        String js = ConchJNI.scripts.get(0);
        // The script text doubles as the failure message, so a mismatch shows what was actually
        // run.
        assertTrue(js, js.startsWith("GameMain.onLoginPlatform({") && js.contains("\"code\":0")
                && js.contains(login.openId));
        assertEquals(Arrays.asList(false), loginViews);
    }

    @Test
    public void refusedLoginGetShowsLoginView() throws Exception {
        StubServer other = new StubServer().start(); // issued no token: its login URL answers 403
        try {
            // Only GameConfig.AppLoginUrl is repointed, so the channel login still uses the main
            // server while the game's login request is refused.
            GameConfig.AppLoginUrl = other.getGameLoginUrl();
            initToLogin().findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
            idleUntil("login view shown", () -> !loginViews.isEmpty());
        } finally {
            other.stop();
        }
        assertEquals(Arrays.asList(true), loginViews);
        // A refused game login runs no script and only shows the login view again.
        assertTrue(ConchJNI.scripts.isEmpty());
    }

    @Test
    public void cancelShowsLoginView() throws Exception {
        initToLogin().findViewById(LoadResources.id.ewan_supersdk_activity_login_center_btn).performClick();
        // One idle of the main looper runs what the cancel click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), loginViews);
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() throws Exception {
        loggedIn();
        SuperPlatform.getInstance().switchAccount(game);
        LoginActivity switchScreen = loginScreen();
        switchScreen.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
        // Three entries are expected: hide after the first login, show after the logout, and hide
        // after the second login.
        idleUntil("second login", () -> loginViews.size() == 3);
        assertEquals(Arrays.asList(false, true, false), loginViews);
        // Index 0 holds the first login's script, so the logout script sits at 1 and the second
        // login's script at 2.
        assertEquals("GameMain.onLogoutPlatform('')", ConchJNI.scripts.get(1));
        assertTrue(ConchJNI.scripts.get(2).startsWith("GameMain.onLoginPlatform({"));
    }

    @Test
    public void paymentFromGameJsonPlacesOrder() throws Exception {
        loggedIn();
        // buy is 6 and the order's bill is expected to be 600, a factor of 100 between them.
        SDKManager.onPayment(game, new JSONObject("{\"game_id\":\"1\",\"gameData\":\"cp-42\",\"buy\":6,"
                + "\"im_name\":\"60 gems\",\"buy_tips\":\"\",\"serverId\":\"s1\"}"));
        idleUntil("order 120033", () -> !server.getOrders().isEmpty());
        StubServer.Order order = server.getOrders().get(0);
        assertEquals(600L, order.bill);
        assertEquals("cp-42", order.cpOrder);
        assertEquals("s1", order.serverId);
    }

    @Test
    public void roleEventsReportTypesOneToFour() throws Exception {
        loggedIn();
        String[] events = {"um_plus_game_login", "um_plus_game_create", "um_plus_game_levelup", "um_plus_game_logout"};
        JSONObject role = new JSONObject("{\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r9\","
                + "\"roleName\":\"Hero\",\"roleLevel\":7}");
        for (String event : events) {
            SDKManager.onEventObject(game, event, role);
            // n is the event's 1-based position, so each wait ends only after that event's report
            // arrives, which keeps the reports in send order.
            final int n = Arrays.asList(events).indexOf(event) + 1;
            idleUntil(event, () -> server.getRoleReports().size() == n);
        }
        List<String> types = new ArrayList<>();
        for (Map<String, String> report : server.getRoleReports()) {
            assertEquals("r9", report.get("roleid"));
            types.add(report.get("dataflag"));
        }
        // The dataflag values 1 to 4 follow the events' order: login, create, level-up, logout.
        assertEquals(Arrays.asList("1", "2", "3", "4"), types);
    }

    @Test
    public void permissionAnswerForwardedByGameLetsInitGoOn() throws Exception {
        SDKManager.initSdk(game);
        idleUntil("system prompt", () -> {
            AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
            // On each pass, clicks the positive button of any showing dialog, then checks whether
            // the SDK has started an activity yet.
            if (tip != null && tip.isShowing()) tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return shadowOf(game).peekNextStartedActivity() != null;
        });
        Intent ask = shadowOf(game).getNextStartedActivity();
        // The started intent must be the system permission request; the permission names it
        // carries are sent back as denied.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        SDKManager.onRequestPermissionsResult(game, 0x5e7, // PermissionHelper's request code
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES),
                new int[]{PackageManager.PERMISSION_DENIED});
        // Reaching the login screen shows that init went on after the denied answer.
        loginScreen();
    }

    @Test
    public void applicationForwardsLifecycleToCCPaySdk() {
        CCgameApplication app = (CCgameApplication) RuntimeEnvironment.getApplication();
        CCPaySdk sdk = CCPaySdk.getInstance();
        // The test makes no calls before this check, so created being true means the application
        // forwarded its start to CCPaySdk during startup.
        assertTrue(sdk.created);
        assertEquals(app, sdk.application);
        assertEquals(app.getBaseContext(), sdk.baseContext);
        Configuration config = new Configuration();
        app.onConfigurationChanged(config);
        assertEquals(config, sdk.configuration);
        app.onTerminate();
        assertTrue(sdk.terminated);
    }
}
