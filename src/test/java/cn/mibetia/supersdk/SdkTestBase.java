package cn.mibetia.supersdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.mibetia.supersdk.open.SuperPlatform;

import stubserver.StubServer;

/** Starts the stand-in server on loopback, points the SDK at it and gives each test fresh SDK singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static StubServer server;
    /** The activity whose permission prompts idleUntil answers as a user who denies them. */
    protected static Activity denyingUser;
    /** The request code of util.permission.PermissionHelper's requests. */
    private static final int PERMISSION_REQUEST = 0x5e7;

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
        denyingUser = null;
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
            if (denyingUser != null && denyPrompt(denyingUser)) {
                continue;
            }
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The phone-state permission is held; storage is asked for at init and the user denies it. */
    protected static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Answers one pending permission prompt of the activity as a user who denies it; false when none is pending. */
    private static boolean denyPrompt(Activity activity) {
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        if (tip != null && tip.isShowing() && tip.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return true;
        }
        Intent ask = shadowOf(activity).peekNextStartedActivity();
        if (ask == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction())) {
            return false;
        }
        shadowOf(activity).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        SuperPlatform.getInstance().onRequestPermissionsResult(activity, PERMISSION_REQUEST, asked, denied);
        return true;
    }
}
