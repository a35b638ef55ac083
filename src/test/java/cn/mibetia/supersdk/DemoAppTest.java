package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.mibetia.supersdk.demo.cc.HomeActivity;

/** The demo app's jobs, run from HomeActivity as a user would. */
public class DemoAppTest extends SdkTestBase {

    private HomeActivity start() throws Exception {
        grantPhoneState();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        denyingUser = home;
        return home;
    }

    @Test
    public void initShowsToastAndLoginButton() throws Exception {
        final HomeActivity home = start();
        idleUntil("init toast", () -> "初始化成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, home.findViewById(com.zykj.wujin.cc.R.id.lion_fragment_reply_emoji_indicator).getVisibility());
        assertTrue(server.getRequests(120031).size() == 1);
    }
}
