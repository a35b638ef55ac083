/*
 * Sends SdkApi's activate, init and login requests to the test server, then checks both the
 * replies the SDK parses and the parameters the server recorded. Each call takes a
 * ParserAndDataTest.Got callback, and await idles the main looper until that callback's done flag
 * is set. setUp writes an app id and a sign key into GlobalData and clears the server's request
 * log, so lastParams and getRequests see only this test's calls. Tests that change a server switch
 * or the init-URL system property put it back in finally, so the tests after them run against the
 * default setup.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.mibetia.supersdk.ParserAndDataTest.Got;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.open.SuperLogin;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** request.BaseRequest end to end through api.SdkApi: params encoded and encrypted, sent to the stand-in, reply decrypted and parsed. */
public class RequestProtocolTest extends SdkTestBase {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // AppHelper must be initialised before DataManager reads or stores per-app data for this
        // context.
        AppHelper.init(ctx);
        GlobalData g = DataManager.getInstance().getGlobalData(ctx);
        g.setAppId("YOUR_APP_ID");
        g.setSignKey("YOUR_SIGN_KEY");
        // Clears the request log, so getRequests(120031) counts only this test's init attempts.
        server.clearRequests();
    }

    /**
     * Polls the callback's done flag while the looper runs, then returns the same Got so the
     * caller can read its data, code and msg.
     */
    private static <T> Got<T> await(String what, final Got<T> got) throws Exception {
        idleUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.done;
            }
        });
        return got;
    }

    @Test
    public void activateInitAndLoginGoThroughTheStandIn() throws Exception {
        Got<ActivateResult> act = new Got<>();
        SdkApi.activate(ctx, act);
        await("activate", act);
        // The server's message serves as the assertion text, so a refused reply shows why.
        assertNotNull(act.msg, act.data);
        assertTrue(act.data.getActivationKey().length() > 0);
        assertTrue(AppHelper.isActivated(ctx));
        // The activate request is recorded under 120030 and carries the app id that setUp wrote
        // into GlobalData.
        assertEquals("YOUR_APP_ID", server.lastParams(120030).get("appid"));

        Got<InitData> init = new Got<>();
        SdkApi.init(ctx, init);
        await("init", init);
        assertNotNull(init.msg, init.data);
        // Init stores the secret key the server holds for this app id, and points the user URL at
        // the same server, so later calls go there too.
        assertEquals(server.getSecretKey("YOUR_APP_ID"), DataManager.getInstance().getInitData(ctx).getSecretKey());
        assertEquals(server.getBaseUrl() + "/user", DataManager.getInstance().getGlobalData(ctx).getUrlConfig().getUserUrl());
        assertTrue(DataManager.getInstance().isInitDone(ctx));

        // 120032 is encrypted with the init "ak" and its reply with the init "pkey"
        Got<UserData> login = new Got<>();
        SdkApi.login(ctx, new SuperLogin("chan-uid", "player", 1L, "chan-token", false, "", "", false, ""), login);
        await("login", login);
        assertNotNull(login.msg, login.data);
        Map<String, String> sent = server.lastParams(120032);
        assertEquals("chan-uid", sent.get("openid"));
        // The server keeps the login it issued under its token. The openId and sign the SDK parsed
        // must match that record, and the openId is also stored in DataManager.
        StubServer.Login issued = server.getLogin(login.data.getToken());
        assertEquals(issued.openId, login.data.getOpenId());
        assertEquals(issued.sign, login.data.getSign());
        assertEquals(issued.openId, DataManager.getInstance().getOpenId(ctx));
    }

    @Test
    public void refusedInitGivesTheServersCodeAfterThreeTries() throws Exception {
        // A non-zero initErrorCode makes the server refuse every init request with this code and
        // message.
        server.initErrorCode = 117;
        server.initErrorMsg = "app closed";
        try {
            Got<InitData> init = new Got<>();
            SdkApi.init(ctx, init);
            await("init", init);
            assertEquals(117, init.code);
            assertEquals("app closed", init.msg);
            // Three init requests reached the server for one SdkApi.init call, and only then did
            // the callback get the server's code.
            assertEquals(3, server.getRequests(120031).size());
            assertFalse(DataManager.getInstance().isInitDone(ctx));
        } finally {
            // The code is reset even when an assertion fails, so init works for the tests that
            // follow.
            server.initErrorCode = 0;
        }
    }

    @Test
    public void unreachableServerGives2001() throws Exception {
        // Binds a free local port and closes it at once, so connections to it are refused.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = s.getLocalPort();
        s.close();
        // The SDK takes its init URL from this system property, so init now points at a closed
        // port.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:" + closedPort + StubServer.INIT_PATH);
        try {
            Got<InitData> init = new Got<>();
            SdkApi.init(ctx, init);
            await("init", init);
            // When the server cannot be reached, the callback gets code 2001 with a non-empty
            // message instead of a server reply.
            assertEquals(2001, init.code);
            assertTrue(init.msg != null && init.msg.length() > 0);
        } finally {
            // Puts the property back to the server's init URL, so later tests reach it again.
            System.setProperty(StubServer.PROPERTY, server.getInitUrl());
        }
    }
}
