/*
 * Plays the game glue example through a whole session and prints its log. It starts
 * GameExampleActivity with the server's game login URL as an extra, logs in, pays, sends four role
 * events and switches account. The example's buttons have no ids, so press and log find them by
 * position: the content view's first child holds the buttons, and its last child is a scroll view
 * whose first child is the log TextView. Each step waits on what the server or the log shows,
 * which keeps the presses in order.
 */
package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import zykj.demo.GameExampleActivity;

/**
 * The README's command for the game glue example (not part of the test run): launches
 * zykj.demo.GameExampleActivity against the stand-in server, logs in with the first test account,
 * presses pay, the four role events and switch account, and prints the example's log.
 */
public class GameExampleRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        grantPhoneState();
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra(GameExampleActivity.EXTRA_LOGIN_URL, server.getGameLoginUrl());
        final GameExampleActivity game = Robolectric.buildActivity(GameExampleActivity.class, start).setup().get();
        denyingUser = game;
        chooseFirstAccount(game);
        // Login counts as done once the example's log holds setLoginView(false).
        idleUntil("login", () -> log(game).contains("setLoginView(false)"));
        press(game, "Pay 6");
        // peek leaves the intent in place, so the next line can pop and print it.
        idleUntil("pay page", () -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("==== pay page opened by the SDK: " + shadowOf(game).getNextStartedActivity());
        for (int i = 1; i <= 4; i++) {
            press(game, "Role event");
            // The loop index is copied to a final local so the lambda can capture it. Waiting for
            // report n makes each press finish before the next one, so the server holds exactly
            // four reports after the loop.
            final int n = i;
            idleUntil("role report", () -> server.getRoleReports().size() == n);
        }
        press(game, "Switch account");
        chooseFirstAccount(game);
        // With text after each marker, split yields one piece more than there are markers, so more
        // than two pieces means a second setLoginView(false) followed the switch.
        idleUntil("switch", () -> log(game).split("setLoginView\\(false\\)").length > 2);
        System.out.println("==== GameExampleActivity log\n" + log(game) + "==== server: order " + server.getOrders().get(0).orderNum
                + " (" + server.getOrders().get(0).bill + " fen), role reports " + server.getRoleReports().size());
    }

    private static void chooseFirstAccount(GameExampleActivity game) throws Exception {
        idleUntil("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get()
                .findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
    }

    private static void press(GameExampleActivity game, String text) {
        ViewGroup root = (ViewGroup) game.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button whose text matches is clicked, not only the first; if none matches,
            // nothing is clicked.
            if (buttons.getChildAt(i) instanceof Button && text.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    private static String log(GameExampleActivity game) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup scroll = (ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }
}
