package cn.mibetia.supersdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Starts the stand-in server on loopback, points the SDK at it and gives each test fresh SDK singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static StubServer server;

    private static final String[] SINGLETONS = {
            "cn.mibetia.supersdk.open.SuperPlatform", "cn.mibetia.supersdk.core2.ChannelManager",
            "cn.mibetia.supersdk.channel.SuperThirdSdk", "cn.mibetia.supersdk.channel.open.SuperSdkUtil",
            "cn.mibetia.supersdk.core2.DataManager", "cn.mibetia.supersdk.core2.SdkConfigs",
            "cn.mibetia.supersdk.core2.UpdateManager", "cn.mibetia.supersdk.core2.NoticeManager",
            "cn.mibetia.supersdk.core2.FcmManager", "cn.mibetia.supersdk.core2.PrivacyManager",
            "cn.mibetia.supersdk.core2.RptManager", "cn.mibetia.supersdk.core2.NativePayManager",
            "cn.mibetia.supersdk.core2.PayManager", "cn.mibetia.supersdk.util.PreferenceStore",
            "cn.mibetia.supersdk.util.permission.PermissionHelper", "cn.mibetia.supersdk.util.download.DownloadManager"};

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty(StubServer.PROPERTY, server.getInitUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    @Before
    public void resetSdk() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while the server and worker threads answer. */
    protected static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
