/*
 * Test channel wired into the SDK through ChannelSdk. A single shared instance keeps the InitInfo
 * from init and the latest login and pay listeners. login and switchAccount store the listener and
 * open LoginActivity with a login type, while pay stores its listener and opens AliPayActivity
 * with the order's page data. The opened screens can reach the listeners through getInstance. The
 * rest of the interface gives fixed answers: test channel type, partner id 1000, no float window,
 * no channel ID check.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mibetia.supersdk.api2.ChannelSdk;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.channel.internal.LoadResources;
import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPayListener;

/**
 * The test channel: LoginActivity stands for the channel's login screen and AliPayActivity for its
 * WAP pay page. It keeps the InitInfo and the listeners those screens report to.
 */
public class SuperThirdSdk implements ChannelSdk {

    /**
     * Returned by both getThirdPartnerId overloads; the Context one ignores its argument.
     */
    public static final int THIRD_PARTNER_ID = 1000;

    private static SuperThirdSdk instance;

    private InitInfo initInfo;
    private SuperLoginListener loginListener;
    private SuperPayListener payListener;

    private SuperThirdSdk() {
    }

    /**
     * Synchronized so two first calls on different threads cannot each create an instance.
     */
    public static synchronized SuperThirdSdk getInstance() {
        if (instance == null) {
            instance = new SuperThirdSdk();
        }
        return instance;
    }

    public void init(Context context, InitInfo info) {
        // Fills LoadResources ids as well; the InitInfo is stored as given, so a second init
        // replaces it.
        this.initInfo = info;
        LoadResources.init(context);
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public SuperLoginListener getLoginListener() {
        return loginListener;
    }

    public SuperPayListener getPayListener() {
        return payListener;
    }

    public boolean isHasPlatform() {
        return false;
    }

    public boolean isHasSwitchAccount() {
        return true;
    }

    public void login(Activity activity, SuperLoginListener listener) {
        // Only one listener is kept; a later login or switchAccount replaces it before an earlier
        // screen reports.
        this.loginListener = listener;
        startLogin(activity, 0);
    }

    public void switchAccount(Activity activity, SuperLoginListener listener) {
        this.loginListener = listener;
        startLogin(activity, 1);
    }

    /**
     * loginType is 0 for login and 1 for switchAccount, passed to LoginActivity under
     * LOGIN_TYPE_TAG.
     */
    private void startLogin(Activity activity, int loginType) {
        // Fills the resource ids again, so the login screen's ids are not 0 even when init was
        // never called.
        LoadResources.init(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.LOGIN_TYPE_TAG, loginType);
        // The result returns to this activity's onActivityResult under REQUEST_CODE_LOGIN.
        activity.startActivityForResult(intent, LoginActivity.REQUEST_CODE_LOGIN);
    }

    /**
     * Opens the order's WAP pay page; the page reports to the listener.
     */
    public void pay(Activity activity, OrderData order, SuperPayListener listener) {
        // Replaces any earlier pay listener; the order must be non-null, as its getters are called
        // at once.
        this.payListener = listener;
        Intent intent = new Intent(activity, AliPayActivity.class);
        intent.putExtra(AliPayActivity.url_key, order.getUrl());
        intent.putExtra(AliPayActivity.method_key, order.getMethod());
        intent.putExtra(AliPayActivity.param_key, order.getParams());
        intent.putExtra(AliPayActivity.callback_key, order.getCallback());
        intent.putExtra(AliPayActivity.orderno_key, order.getOrder());
        activity.startActivityForResult(intent, AliPayActivity.REQUEST_CODE_PAY);
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.TEST;
    }

    @Override
    public int getThirdPartnerId() {
        return THIRD_PARTNER_ID;
    }

    @Override
    public int getThirdPartnerId(Context ctx) {
        return THIRD_PARTNER_ID;
    }

    @Override
    public String getThirdPartnerName() {
        // The simple class name, "SuperThirdSdk".
        return SuperThirdSdk.class.getSimpleName();
    }

    @Override
    public boolean isChannelSupportIDVerify(Context ctx) {
        return false;
    }

    @Override
    public void doChannelIDVerify(Context ctx, SimpleCallback<VerifyResult> callback) {
        // The channel has no ID check, so a non-null callback gets a null result straight away.
        if (callback != null) callback.callback(null);
    }

    @Override
    public String getChannelSdkVersionCode() {
        return BuildConfig.CHANNEL_SDK_VERSION_CODE;
    }

    @Override
    public String getChannelSdkVersionName() {
        return BuildConfig.CHANNEL_SDK_VERSION_NAME;
    }

    @Override
    public boolean isReadChannelPacketIdFromFile(Context ctx) {
        return false;
    }

    @Override
    public String getChannelPacketIdFileName(Context ctx) {
        return null;
    }

    @Override
    public boolean needEwRoleInfo() {
        return true;
    }

    @Override
    public boolean isSupportFloat() {
        return false;
    }

    @Override
    public String getChannelPayExtra(Activity activity, PayInfo payInfo) {
        return null;
    }
}
