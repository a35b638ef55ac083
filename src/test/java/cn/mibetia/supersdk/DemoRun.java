/*
 * Drives the demo app end to end and prints each screen. It builds HomeActivity, waits for a toast
 * as the sign that init has reported, builds the login screen from the intent HomeActivity
 * started, clicks its left button and waits for the server to receive a role report. The print
 * methods walk each window's view tree depth first.
 */
package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.demo.cc.HomeActivity;

/**
 * The README's start command (not part of the test run): launches the demo app's HomeActivity against
 * the stand-in server, picks the first test account on the channel's login screen and prints each screen.
 */
public class DemoRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.getBaseUrl());
        grantPhoneState();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        denyingUser = home;
        // The first toast is taken as the end of init, and print(home) shows that toast in its
        // header.
        idleUntil("init", () -> ShadowToast.getTextOfLatestToast() != null);
        print(home);
        // getNextStartedActivity pops the intent HomeActivity started, so LoginActivity is built
        // with the extras the SDK put there.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        print(login);
        login.findViewById(LoadResources.id.ewan_supersdk_activity_login_left_btn).performClick();
        idleUntil("login", () -> server.getRoleReports().size() > 0);
        // One more second of main-looper time lets work posted after the role report run before
        // home is printed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view returns before its children are visited, so nothing under a hidden parent
        // is printed; only visible TextViews with non-empty text get a line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
