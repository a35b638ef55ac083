/*
 * Bridges the game to a platform SDK: initSdk configures it and, once the SDK reports success,
 * starts login on the UI thread. Each login is checked by a GET to GameConfig.AppLoginUrl, and the
 * server's response is handed to the script side through ConchJNI.RunJS. EventBus setLoginView
 * events tell the host whether to show its login view. Payment and role-data reporting turn JSON
 * from the game into PayInfo and CollectInfo objects. The lifecycle, permission, activity-result,
 * intent and focus methods only forward to SuperPlatform, so the host activity must call each one
 * from its matching callback.
 */
package zykj.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zykj.EventCore;
import zykj.GameConfig;
import zykj.network.HttpCallbackStringListener;
import zykj.network.HttpUtils;
import zykj.utils.LogUtils;

/**
 * SDK 统一管理
 */
public class SDKManager {
    /**
     * Set to true only inside the init success callback, and nothing in this class ever resets it.
     */
    public static boolean isInitSDK;
    /**
     * Init is asynchronous, and on failure the listener calls initSdk again with the same activity
     * and the same InitInfo values.
     */
    public static void initSdk(Activity act) {

        InitInfo initInfo = new InitInfo();
        initInfo.setAppId("YOUR_APP_ID");
        initInfo.setPacketId("YOUR_PACKET_ID");
        initInfo.setSignKey("YOUR_SIGN_KEY");

        SuperPlatform.getInstance().init(act, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                isInitSDK = true;
                // Login is started through runOnUiThread, so it runs on the activity's main thread
                // whichever thread delivers onSuccess.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLogin(act);
                    }
                });

            }

            @Override
            public void onFail(String errorMsg) {
                // 初始化失败时重试
                initSdk(act);
            }
        });
    }

    public static void onCreate(Activity act) {
        SuperPlatform.getInstance().onCreate(act);
    }

    public static void onRestart(Context context){
        SuperPlatform.getInstance().onRestart(context);
    }
    public static void onStart(Context context){
        SuperPlatform.getInstance().onStart(context);
    }
    public static void onResume(Context context){
        SuperPlatform.getInstance().onResume(context);
    }
    public static void onPause(Context context){
        SuperPlatform.getInstance().onPause(context);
    }
    public static void onStop(Context context){
        SuperPlatform.getInstance().onStop(context);
    }
    public static void onDestroy(Context context){
        SuperPlatform.getInstance().onDestroy(context);
    }

    /**
     * 登录 demo
     *
     * @param act
     */
    public static void onLogin(final Activity act) {
        SuperPlatform.getInstance().login(act, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin data) {
                String openId = data.getOpenId();
                String token = data.getToken();
                String sign = data.getSign();
                // The query string is built by plain concatenation with the values as the SDK
                // returned them. For example, openId abc, token t1 and sign s9 give
                // AppLoginUrl?openId=abc&token=t1&sign=s9.
                String url = GameConfig.AppLoginUrl + "?openId=" + openId + "&token=" + token + "&sign=" + sign;
                HttpUtils.doGet(act, url, new HttpCallbackStringListener() {
                    @Override
                    public void onFinish(String response) {
                        // The response body is placed unquoted inside the script call, so it must
                        // itself be a valid script expression such as a JSON object. For example,
                        // a body of {"uid":1} runs GameMain.onLoginPlatform({"uid":1}).
                        ConchJNI.RunJS("GameMain.onLoginPlatform(" + response + ")");
                        EventBus.getDefault().post(new EventCore.setLoginView(false));
                    }
                    @Override
                    public void onError(Exception error) {
                        // Every failure or cancel path, here and in the SDK callbacks below, posts
                        // setLoginView(true). Only a completed GET posts false.
                        EventBus.getDefault().post(new EventCore.setLoginView(true));
                    }
                });
            }

            @Override
            public void onLoginCancel() {
                EventBus.getDefault().post(new EventCore.setLoginView(true));
            }

            @Override
            public void onLoginFail(String errorMsg) {
                EventBus.getDefault().post(new EventCore.setLoginView(true));
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                // Tells the script side to log out with an empty string argument. No new login is
                // started from this callback.
                ConchJNI.RunJS("GameMain.onLogoutPlatform('')");
            }

            @Override
            public void onSwitchAccountSuccess(SuperLogin superLogin) {
                // Logs the script side out and posts setLoginView(true) first. It then repeats the
                // same verification GET as onLoginSuccess for the new account, so the view flag is
                // set to false only if that request finishes.
                ConchJNI.RunJS("GameMain.onLogoutPlatform('')");
                EventBus.getDefault().post(new EventCore.setLoginView(true));
                String openId = superLogin.getOpenId();
                String token = superLogin.getToken();
                String sign = superLogin.getSign();
                String url = GameConfig.AppLoginUrl + "?openId=" + openId + "&token=" + token + "&sign=" + sign;
                HttpUtils.doGet(act, url, new HttpCallbackStringListener() {
                    @Override
                    public void onFinish(String response) {
                        ConchJNI.RunJS("GameMain.onLoginPlatform("  + response+")");
                        EventBus.getDefault().post(new EventCore.setLoginView(false));
                    }
                    @Override
                    public void onError(Exception error) {
                        EventBus.getDefault().post(new EventCore.setLoginView(true));
                    }
                });
            }
        });
    }

    /**
     * 退出游戏 demo
     *
     */
    public static void appExit(final Activity act) {

        // Both logout callbacks do the same thing: they call the SDK exit, then exitGame.
        SuperPlatform.getInstance().logout(act, new SuperLogoutListener() {
            @Override
            public void onGameExit() {
                SuperPlatform.getInstance().exit(act);
                exitGame(act);
            }

            @Override
            public void onGamePopExitDialog() {
                //调用SDK退出接口
                SuperPlatform.getInstance().exit(act);
                exitGame(act);
            }
        });
    }


    /**
     * Finishes the activity, brings the home screen forward as a new task, and then System.exit(0)
     * ends the whole process. The home intent is started before the exit because nothing after
     * System.exit runs.
     */
    private static void exitGame(Activity context){
        context.finish();
        Intent toHome = new Intent(Intent.ACTION_MAIN);
        toHome.addCategory(Intent.CATEGORY_HOME);
        toHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toHome);
        System.exit(0);
    }

    public static void logout(final Activity act) {
    }




    /**
     * 充值 demo
     *
     * @param act
     * @param params
     */
    public static void onPayment(final Activity act, JSONObject params) {
        PayInfo payInfo = new PayInfo();

        // Each getString or getInt throws JSONException when its key is missing or can't be
        // converted. The first failure skips every later setter, and after the catch, pay still
        // runs with whatever fields were set before it.
        try {
            // The values read for game_id and buy_tips are discarded, but these reads still
            // require both keys to exist, or the rest of the try block is skipped.
            params.getString("game_id");
            String cutsom = params.getString("gameData");
            // The price is read with getInt and then widened to float, so a JSON value of 6.5
            // becomes 6 and then 6.0.
            float buy = params.getInt("buy");
            String im_name = params.getString("im_name");
            params.getString("buy_tips");
            String serverId = params.getString("serverId");
            payInfo.setPrice(buy);
            payInfo.setServerId(serverId);
            payInfo.setProductName(im_name);
            // The quantity is always 1, whatever the params hold.
            payInfo.setProductNumber(1L);
            payInfo.setCutsomInfo(cutsom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SuperPlatform.getInstance().pay(act, payInfo,
                new SuperPayListener() {

                    // Payment results are only written to the log, and nothing is sent back to the
                    // script side or posted on EventBus.
                    @Override
                    public void onComplete() {
                        LogUtils.e("Demo:支付完成！");
                    }

                    @Override
                    public void onFail(String error) {
                        LogUtils.e("Demo:支付失败！");
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e("Demo:取消支付！");
                    }
                });

    }

    /**
     * 数据上报 demo
     *
     * @param act
     * @param params
     */
    public static void updataRoleInfo(final Activity act, final int event_id,
                                      final String content, JSONObject params) {
        try {
            // The extra map is always sent empty.
            HashMap<String, String> extMap = new HashMap<>();
            String serverId = params.getString("serverId");
            String serverName = params.getString("serverName");
            String roleId = params.getString("roleId");
            String roleName = params.getString("roleName");
            int roleLevel = params.getInt("roleLevel");
            // event_id and content come from onEventObject. A missing or non-integer roleLevel, or
            // any missing string key, throws before collectData is called, so nothing is reported.
            CollectInfo collectInfo = new CollectInfo(event_id, serverId, serverName, roleId, roleName,
                    roleLevel, content, extMap);
            SuperPlatform.getInstance().collectData(act,collectInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加自己的事件
     * @param act
     * @param event_id
     * @param params
     */
    public static void onEventObject(final Activity act, String event_id, JSONObject params) {
        // Maps event names to report ids. For example, "um_plus_game_levelup" sends id 3 with the
        // content "role level up". Names not listed here fall through the switch and report
        // nothing.
        switch(event_id){
            case "um_plus_game_login":
                updataRoleInfo(act, 1, "role login", params);
                break;
            case "um_plus_game_create":
                updataRoleInfo(act, 2, "role level create", params);
                break;
            case "um_plus_game_levelup":
                updataRoleInfo(act, 3, "role level up", params);
                break;
            case "um_plus_game_logout":
                updataRoleInfo(act, 4, "role exit", params);
                break;
        }
    }

    /**
     * Like the lifecycle methods above, this and the three methods below only forward their
     * arguments to the SDK singleton.
     */
    public static void onRequestPermissionsResult(final Activity act,int requestCode, String[] permissions, int[] grantResults){
        SuperPlatform.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Context context, Intent intent) {
        SuperPlatform.getInstance().onNewIntent(context,intent);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

}
