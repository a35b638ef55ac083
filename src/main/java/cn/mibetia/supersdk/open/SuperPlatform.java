/*
 * Lazily created singleton facade that keeps no state of its own and forwards calls to the
 * ChannelManager singleton, which it looks up afresh each time. Game code reaches it through
 * getInstance. Several share and lifecycle methods have empty bodies and return at once. Any
 * required call order, such as init before login, is whatever ChannelManager enforces, since
 * nothing here checks it.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mibetia.supersdk.core2.ChannelManager;

/**
 * The SDK's public face for the game. Every call is handed to core2.ChannelManager; lifecycle
 * calls the test channel has no use for are accepted and ignored.
 */
public class SuperPlatform {

    private static SuperPlatform instance;

    private SuperPlatform() {
    }

    /**
     * synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    /**
     * Fetched on every call, not cached, so this class holds no reference to the manager between
     * calls.
     */
    private ChannelManager manager() {
        return ChannelManager.getInstance();
    }

    public void onCreate(Activity activity) {
        manager().onCreate(activity);
    }

    public void init(Activity activity, InitInfo initInfo, SuperInitListener listener) {
        manager().init(activity, initInfo, listener);
    }

    public void login(Activity activity, SuperLoginListener listener) {
        manager().login(activity, listener);
    }

    public boolean isHasSwitchAccount() {
        return manager().isHasSwitchAccount();
    }

    public void switchAccount(Activity activity) {
        manager().switchAccount(activity);
    }

    public boolean isHasPlatform() {
        return manager().isHasPlatform();
    }

    // The test channel has no user center (isHasPlatform() is false).
    public void enterPlatform(Activity activity) {
    }

    public void pay(Activity activity, PayInfo payInfo, SuperPayListener listener) {
        manager().pay(activity, payInfo, listener);
    }

    public void collectData(Activity activity, CollectInfo collectInfo) {
        manager().collectData(activity, collectInfo);
    }

    /**
     * Passes only the listener to ChannelManager.share, which is the same call registerShareShake
     * makes.
     */
    public void enterShareBoardView(Activity activity, int shareType, String shareId, SuperShareListener listener) {
        manager().share(listener);
    }

    public void registerShareShake(Activity activity, int shareType, String shareId, SuperShareListener listener) {
        manager().share(listener);
    }

    public void unregisterShareShake(Activity activity) {
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        manager().logout(activity, listener);
    }

    public void exit(Activity activity) {
        manager().exit(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        manager().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * onResume is the only Context-taking lifecycle call here that reaches the manager.
     */
    public void onResume(Context context) {
        manager().onResume(context);
    }

    /**
     * From here down the lifecycle callbacks have empty bodies. Of the lifecycle calls, only
     * onCreate, onActivityResult, onRequestPermissionsResult and onResume are forwarded.
     */
    public void onNewIntent(Context context, Intent intent) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
