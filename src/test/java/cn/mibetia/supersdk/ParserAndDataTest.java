/*
 * Feeds server replies, URL-encoded as they arrive, to each parser and checks the bean handed to
 * its callback. It then checks that GlobalData saved by DataManager comes back after the
 * singletons are reset. Got records whichever of onSuccess or onError fires, and parse asserts
 * that the parser answered during the parse call itself before returning the data. setUp runs
 * AppHelper.init with the application context before any parser is built, and parseInit builds one
 * full init reply that the first and last tests share.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.CollectResult;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.NoticeBean;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ContentParser;
import cn.mibetia.supersdk.parser.ExtraDataParser;
import cn.mibetia.supersdk.parser.InitDataParser;
import cn.mibetia.supersdk.parser.NoticeParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.PayOrderParser;
import cn.mibetia.supersdk.parser.UserDataParser;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Server replies through the parsers into the beans, under the names their readers use; GlobalData kept by DataManager. */
public class ParserAndDataTest extends SdkTestBase {

    /** Catches one answer of a parser or a request. */
    static class Got<T> implements ParserCallback<T>, ResultCallback<T> {
        /**
         * done is written last in both callbacks, so a thread that reads it as true also sees
         * data, or code and msg.
         */
        volatile boolean done;
        volatile T data;
        volatile int code;
        volatile String msg;

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onError(int c, String m) {
            code = c;
            msg = m;
            done = true;
        }
    }

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        AppHelper.init(ctx);
    }

    /** Parses a reply as it comes off the wire (URL-encoded JSON). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object parse(BaseParser parser, Got got, String json) throws Exception {
        // The parser receives the encoded string, so it must decode it before reading the JSON.
        parser.parse(URLEncoder.encode(json, "UTF-8"));
        // Fails if neither callback ran during parse.
        assertTrue(got.done);
        return got.data;
    }

    private InitData parseInit() throws Exception {
        Got<InitData> got = new Got<>();
        // nc is sent as the string "3" yet must read back as the number 3; pptpolicy and pptregist
        // become the two agreement URLs, and pptprivacy becomes the privacy URL.
        return (InitData) parse(new InitDataParser(ctx, 120031, got), got, "{\"status\":200,\"pkey\":\"SECRET\",\"ak\":\"APPKEY\","
                + "\"notice\":2,\"nc\":\"3\",\"content\":\"hello\",\"nt\":\"T\",\"updateflag\":1,\"updateurl\":\"http://127.0.0.1/u.apk\","
                + "\"fcm\":1,\"xt\":5000,\"pf\":1,\"validflag\":1,\"loginurl\":\"http://127.0.0.1/user\",\"payurl\":\"http://127.0.0.1/pay\","
                + "\"anti\":\"http://127.0.0.1/anti\",\"pptversion\":4,\"pptpolicy\":\"P\",\"pptprivacy\":\"V\",\"pptregist\":\"R\"}");
    }

    @Test
    public void initReplyReachesWhatCore2ReadsAndGlobalDataTakesItsUrls() throws Exception {
        InitData d = parseInit();
        assertEquals("SECRET", d.getSecretKey());
        assertEquals(2, d.getNoticeType());
        assertEquals(3, d.getNoticeMaxCount());
        assertEquals("hello", d.getNoticeContent());
        assertEquals(1, d.getUpdateType());
        assertEquals("http://127.0.0.1/u.apk", d.getUpdateUrl());
        assertTrue(d.isFcmEnabled());
        assertEquals(5000L, d.getHeartbeatInterval());
        assertTrue(d.isUseNativePay());
        assertTrue(d.isAuthValid());
        PrivacyConfig pc = d.getPrivacyConfig();
        assertEquals(4, pc.getVersion());
        assertEquals(Arrays.asList("P", "R"), pc.getAgreementUrls());
        assertEquals("V", pc.getPrivacyUrl());

        GlobalData g = new GlobalData();
        // setInitData is expected to carry loginurl, payurl and anti into the URL config, with
        // anti as the recharge URL, and ak into the app info.
        g.setInitData(d);
        assertEquals("http://127.0.0.1/user", g.getUrlConfig().getUserUrl());
        assertEquals("http://127.0.0.1/pay", g.getUrlConfig().getPayUrl());
        assertEquals("http://127.0.0.1/anti", g.getUrlConfig().getRechargeUrl());
        assertEquals("APPKEY", g.getAppInfo().getAppKey());
    }

    @Test
    public void otherRepliesReachTheNamesTheirReadersUse() throws Exception {
        Got<NoticeBean> n = new Got<>();
        assertEquals(2, ((NoticeBean) parse(new NoticeParser(ctx, 191209, n), n,
                "{\"status\":200,\"limit\":2,\"tip\":\"stop\"}")).getStatus());

        Got<OrderData> o = new Got<>();
        // The url value is encoded once more inside the reply, so it goes through two decodes and
        // must come back as the plain URL.
        OrderData order = (OrderData) parse(new PayOrderParser(ctx, 120033, o), o, "{\"status\":200,\"url\":\""
                + URLEncoder.encode("http://127.0.0.1/paypage?a=1", "UTF-8") + "\",\"ordernum\":\"SS1\",\"method\":\"GET\","
                + "\"parameter\":\"ordernum=SS1&bill=600\",\"callbackurl\":\"http://127.0.0.1/cb\"}");
        assertEquals("http://127.0.0.1/paypage?a=1", order.getUrl());
        assertEquals("ordernum=SS1&bill=600", order.getParams());
        assertEquals("SS1", order.getOrder());
        assertEquals("http://127.0.0.1/cb", order.getCallback());

        Got<UserData> u = new Got<>();
        UserData user = (UserData) parse(new UserDataParser(ctx, 120032, u), u, "{\"status\":200,\"openid\":\"O\",\"token\":\"T\","
                + "\"sign\":\"S\",\"realnametip\":\"tip\",\"suprealname\":1,\"extstr\":\"pe;ep;x\"}");
        assertEquals("O", user.getOpenId());
        assertEquals("tip", user.getAuthTip());
        assertTrue(user.isFcmLimited());
        assertEquals("pe", user.getPayExtra());
        assertEquals("ep", user.getExtendParam());

        Got<ActivateResult> a = new Got<>();
        assertEquals("KEY", ((ActivateResult) parse(new ContentParser(ctx, 120030, a), a,
                "{\"status\":200,\"content\":\"KEY\"}")).getActivationKey());

        Got<CollectResult> c = new Got<>();
        // info is read as a query string; an empty value such as note= must not stop the
        // createtime pair after it.
        assertEquals("1700000000", ((CollectResult) parse(new ExtraDataParser(ctx, 0, c), c,
                "{\"status\":200,\"info\":\"note=&createtime=1700000000\"}")).getExtraParams().get("createtime"));
    }

    @Test
    public void refusedOrUnreadableReplyGoesToOnError() throws Exception {
        Got<ActivateResult> refused = new Got<>();
        // A status of 400 goes to onError, with error as the code and errorMsg as the message.
        parse(new ContentParser(ctx, 120030, refused), refused, "{\"status\":400,\"error\":115,\"errorMsg\":\"no user\"}");
        assertEquals(115, refused.code);
        assertEquals("no user", refused.msg);

        Got<ActivateResult> bad = new Got<>();
        parse(new ContentParser(ctx, 120030, bad), bad, "<html>not json");
        // A reply that is not JSON gives code 2002 with a non-empty message.
        assertEquals(2002, bad.code);
        assertFalse(bad.msg == null || bad.msg.isEmpty());
    }

    @Test
    public void globalDataSurvivesRelaunchUntilCacheCleared() throws Exception {
        GlobalData g = DataManager.getInstance().getGlobalData(ctx);
        g.setAppId("A1");
        // The whole parsed init reply is stored, so its secret key and URLs must also survive the
        // save.
        g.setInitData(parseInit());
        g.setInitialized(true);
        UserData user = new UserData();
        user.setOpenId("O1");
        g.setUserData(user);
        DataManager.getInstance().saveCache(ctx);

        resetSdk(); // a new launch: fresh singletons, same preferences
        DataManager dm = DataManager.getInstance();
        assertEquals("A1", dm.getGlobalData(ctx).getAppId());
        assertEquals("SECRET", dm.getInitData(ctx).getSecretKey());
        assertEquals("http://127.0.0.1/user", dm.getGlobalData(ctx).getUrlConfig().getUserUrl());
        assertEquals("APPKEY", dm.getGlobalData(ctx).getAppInfo().getAppKey());
        assertTrue(dm.isInitDone(ctx));
        assertEquals("O1", dm.getOpenId(ctx));

        // clear removes the saved cache, so after the next reset neither the init data nor a login
        // remains.
        dm.clear(ctx);
        resetSdk();
        assertNull(DataManager.getInstance().getInitData(ctx));
        assertFalse(DataManager.getInstance().isLoggedIn(ctx));
    }
}
