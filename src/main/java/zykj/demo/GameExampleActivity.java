/*
 * Drives the game's side of the SDK glue from a test screen. onCreate applies an optional login
 * URL, builds one button per game action, registers on the event bus, and then creates and
 * initializes the SDK. Every lifecycle callback and result is forwarded to SDKManager. show writes
 * to the on-screen log after first draining the engine scripts gathered since its last call, so
 * the log keeps the order of calls and scripts.
 */
package zykj.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import cn.mibetia.supersdk.open.SuperPlatform;
import layaair.game.browser.ConchJNI;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import zykj.EventCore;
import zykj.GameConfig;
import zykj.common.SDKManager;

/**
 * The game's part of the glue in one screen: it calls SDKManager as a game's activity and scripts do
 * and logs what reached the engine (ConchJNI scripts) and the game's bus (EventCore.setLoginView).
 */
public class GameExampleActivity extends Activity {

    /** The game's login URL (e.g. the stand-in server's /game/login); without it GameConfig.AppLoginUrl stays. */
    public static final String EXTRA_LOGIN_URL = "app_login_url";

    /**
     * Sent in turn by the Role event button, each with the fixed ROLE data.
     */
    private static final String[] ROLE_EVENTS = {"um_plus_game_login", "um_plus_game_create",
            "um_plus_game_levelup", "um_plus_game_logout"};
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"10001\","
            + "\"roleName\":\"Hero\",\"roleLevel\":1}";
    /**
     * Order data for the Pay 6 button, parsed again on every click.
     */
    private static final String ORDER = "{\"game_id\":\"1\",\"gameData\":\"game-order-1\",\"buy\":6,"
            + "\"im_name\":\"60 gems\",\"buy_tips\":\"\",\"serverId\":\"1\"}";

    private TextView log;
    /**
     * Index of the first ConchJNI script not yet written to the log.
     */
    private int shownScripts;
    /**
     * Counts Role event clicks; taken modulo the list size it picks the event.
     */
    private int roleEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_LOGIN_URL);
        // Set before any SDK call below, so the login step uses it.
        if (url != null) GameConfig.AppLoginUrl = url;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "Login", new View.OnClickListener() {
            public void onClick(View v) { SDKManager.onLogin(GameExampleActivity.this); }
        });
        addButton(root, "Switch account", new View.OnClickListener() {
            public void onClick(View v) { SuperPlatform.getInstance().switchAccount(GameExampleActivity.this); }
        });
        addButton(root, "Pay 6", new View.OnClickListener() {
            public void onClick(View v) {
                show("game: pay " + ORDER);
                SDKManager.onPayment(GameExampleActivity.this, json(ORDER));
            }
        });
        addButton(root, "Role event", new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks one to four send the four events in order; the fifth gives 4 % 4 = 0 and
                // starts again with the first.
                String event = ROLE_EVENTS[roleEvent++ % ROLE_EVENTS.length];
                show("game: event " + event);
                SDKManager.onEventObject(GameExampleActivity.this, event, json(ROLE));
            }
        });
        addButton(root, "Exit", new View.OnClickListener() {
            public void onClick(View v) { SDKManager.appExit(GameExampleActivity.this); }
        });
        log = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(log);
        root.addView(scroll);
        setContentView(root);
        // Registered before SDKManager.onCreate and initSdk, so a setLoginView posted during them
        // already reaches onLoginView.
        EventBus.getDefault().register(this);
        SDKManager.onCreate(this);
        // Scripts the init emits are drained by the next show, so they appear after this line.
        show("game: initSdk (login follows a successful init)");
        SDKManager.initSdk(this);
    }

    /**
     * Logs every setLoginView the bus delivers, showing when the SDK asked the game to show or
     * hide its login view.
     */
    @Subscribe
    public void onLoginView(EventCore.setLoginView event) {
        show("bus: setLoginView(" + event.show + ")");
    }

    /** Adds the line after the engine scripts that came since the last one. */
    private void show(String line) {
        // Catches up from shownScripts to the current end of the list, so each script is logged
        // exactly once.
        while (shownScripts < ConchJNI.scripts.size()) {
            log.append("engine: " + ConchJNI.scripts.get(shownScripts++) + "\n");
        }
        log.append(line + "\n");
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    private static JSONObject json(String text) {
        // The inputs are fixed constants, so a parse error is rethrown unchecked rather than
        // handled.
        try { return new JSONObject(text); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    // The lifecycle and results go to the SDK, as the game's activity forwards them.
    @Override protected void onStart() { super.onStart(); SDKManager.onStart(this); }
    @Override protected void onRestart() { super.onRestart(); SDKManager.onRestart(this); }
    @Override protected void onResume() { super.onResume(); SDKManager.onResume(this); }
    @Override protected void onPause() { super.onPause(); SDKManager.onPause(this); }
    @Override protected void onStop() { super.onStop(); SDKManager.onStop(this); }

    /**
     * Unregisters first, so no bus event reaches the activity while the SDK tears down.
     */
    @Override protected void onDestroy() { EventBus.getDefault().unregister(this); SDKManager.onDestroy(this); super.onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); SDKManager.onNewIntent(this, intent); }
    @Override public void onWindowFocusChanged(boolean focus) { super.onWindowFocusChanged(focus); SDKManager.onWindowFocusChanged(focus); }

    @Override protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data); SDKManager.onActivityResult(request, result, data); }
    @Override public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
        SDKManager.onRequestPermissionsResult(this, request, permissions, results); }
}
