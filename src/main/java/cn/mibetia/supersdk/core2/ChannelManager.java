/*
 * Process-wide singleton that runs the SDK flows between the game, the channel adapter and the SDK
 * managers. init loads config and cache, applies asset overrides and starts the channel. It then
 * runs two server requests and a chain of four UI steps. Login and switch go to the channel and
 * come back through channelLoginListener to onLoggedIn. Pay passes an anti-addiction check, then
 * goes either to the native cashier (WPActivity) or to a channel order. Every pay outcome funnels
 * into deliverPayResult, which answers the game once. The activity and listener fields hold the
 * latest call's values and are shared by all these flows.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayRequest;
import cn.mibetia.supersdk.bean.PayType;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.report.OnlineTimeReportManager;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

/**
 * Joins the game's calls (through SuperPlatform), the channel (SuperThirdSdk) and the SDK's own
 * managers: init steps, login checks, pay paths and the results handed back to the game.
 */
public class ChannelManager {

    /** Request code of the SDK's own web pay page (chg.WPActivity). */
    public static final int REQUEST_CODE_NATIVE_PAY = 2493;

    private static ChannelManager instance;

    private final SuperThirdSdk channel = SuperThirdSdk.getInstance();
    /**
     * Set by onCreate and returned by getMainActivity.
     */
    private Activity mainActivity;
    /**
     * The latest activity passed to login, switchAccount or pay; onLoggedIn shows the login notice
     * on it.
     */
    private Activity activity;
    /**
     * Set only by login; switchAccount reuses it, so switch results that arrive before any login
     * are dropped.
     */
    private SuperLoginListener loginListener;
    /**
     * Holds the listener of the pay in progress; a new pay replaces it, so an earlier unanswered
     * pay never hears back.
     */
    private SuperPayListener payListener;
    /**
     * Checked on every onResume while set; nothing in this class clears it.
     */
    private FCMInfo pendingFcmInfo;

    private ChannelManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        mainActivity = activity;
        AppHelper.init(activity);
        AppHelper.saveMainActivityName(activity);
    }

    public void init(final Activity activity, InitInfo info, final SuperInitListener listener) {
        // init calls onCreate itself, so the main activity is saved even when the game never
        // called onCreate.
        onCreate(activity);
        SdkConfigs.getInstance(activity);
        DataManager.getInstance().loadCache(activity);
        // The asset files override the values the game passes in.
        GlobalData data = DataManager.getInstance().getGlobalData(activity);
        data.setAppId(AppHelper.getAppId(activity, info.getAppId()));
        data.setSignKey(AppHelper.getSignKey(activity, info.getSignKey()));
        data.setPacketId(AppHelper.getPacketId(activity, info.getPacketId()));
        data.setTestMode(AppHelper.isDebugMode(activity, info.getDebugMode()));
        data.setOrientation(AppHelper.getOrientation(activity));
        DataManager.getInstance().saveCache(activity);
        channel.init(activity, info);
        RptManager.getInstance().initClient();
        RptManager.getInstance().onAppLaunch(activity);

        // Two requests run in a row: activation data, then init data. An error in either reports
        // onFail, and the UI steps never run.
        SdkDataLoader.loadData(activity, new ResultCallback<ActivateResult>() {
            @Override
            public void onSuccess(ActivateResult result) {
                SdkDataLoader.loadInitData(activity, false, new ResultCallback<InitData>() {
                    @Override
                    public void onSuccess(InitData initData) {
                        runInitStep(activity, listener, 0);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) listener.onFail(msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onFail(msg);
            }
        });
    }

    /**
     * After the init reply: permissions, privacy agreement, init notice, update check, each step
     * started when the one before has called back; then onSuccess.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runInitStep(final Activity activity, final SuperInitListener listener, final int step) {
        // Every step gets this same callback, which ignores its result and starts the next step;
        // for example, closing step 2's notice runs step 3.
        SimpleCallback next = new SimpleCallback() {
            @Override
            public void callback(Object result) {
                runInitStep(activity, listener, step + 1);
            }
        };
        // A step that never calls back leaves init with neither success nor failure. A new step
        // needs a new case before default.
        switch (step) {
            case 0:
                PermissionRequester.requestPermissionsIfNeeded(activity, next);
                break;
            case 1:
                PrivacyManager.getInstance().checkPrivacyWithCallback(next);
                break;
            case 2:
                NoticeManager.getInstance().showInitNotice(activity, next);
                break;
            case 3:
                UpdateManager.getInstance().showUpdate(activity, false, next);
                break;
            // Any step number from 4 up ends the chain with success.
            default:
                if (listener != null) listener.onSuccess();
        }
    }

    /*------------------------------------ login ------------------------------------*/

    private final SuperLoginListener channelLoginListener = new SuperLoginListener() {
        @Override
        public void onLoginSuccess(SuperLogin login) {
            // First login and switch both pass through onLoggedIn; only the flag differs, and it
            // picks which game callback fires.
            onLoggedIn(login, false);
        }

        @Override
        public void onSwitchAccountSuccess(SuperLogin login) {
            onLoggedIn(login, true);
        }

        @Override
        public void onLoginFail(String msg) {
            // Failures, cancels and switch notices skip onLoggedIn and go straight to the game
            // listener when one is set.
            if (loginListener != null) loginListener.onLoginFail(msg);
        }

        @Override
        public void onLoginCancel() {
            if (loginListener != null) loginListener.onLoginCancel();
        }

        @Override
        public void onNoticeGameToSwitchAccount() {
            if (loginListener != null) loginListener.onNoticeGameToSwitchAccount();
        }
    };

    public void login(Activity activity, SuperLoginListener listener) {
        this.activity = activity;
        this.loginListener = listener;
        // The channel always answers to channelLoginListener, never to the game's listener
        // directly.
        channel.login(activity, channelLoginListener);
    }

    public void switchAccount(Activity activity) {
        this.activity = activity;
        // No listener is stored here; the result goes to the one saved by the last login call.
        channel.switchAccount(activity, channelLoginListener);
    }

    /**
     * The SDK user is stored by now: anti-addiction check and online-time flag, then the login
     * notice; the game hears of the login when the notice is done.
     */
    private void onLoggedIn(final SuperLogin login, final boolean switched) {
        Context context = AppHelper.getContext();
        FcmManager.getInstance().checkLogin(context);
        OnlineTimeReportManager.startReport(context);
        // Falls back to the application context when no activity has been passed yet.
        NoticeManager.getInstance().showLoginNotice(activity != null ? activity : context, new SimpleCallback<Void>() {
            @Override
            public void callback(Void result) {
                // The listener is read when the notice ends, so it is whichever one is current at
                // that moment.
                if (loginListener == null) return;
                if (switched) {
                    loginListener.onSwitchAccountSuccess(login);
                } else {
                    loginListener.onLoginSuccess(login);
                }
            }
        });
    }

    public boolean isLoggedIn(Context context) {
        return DataManager.getInstance().isLoggedIn(context);
    }

    /*------------------------------------ pay ------------------------------------*/

    private final SuperPayListener channelPayListener = new SuperPayListener() {
        @Override
        public void onComplete() {
            notifyPaySuccess();
        }

        @Override
        public void onFail(String msg) {
            notifyPayFail(msg);
        }

        @Override
        public void onCancel() {
            notifyPayCancel();
        }
    };

    public void pay(final Activity activity, final PayInfo info, SuperPayListener listener) {
        this.activity = activity;
        this.payListener = listener;
        // The price goes to the anti-addiction check first. The order is placed only in
        // onFinished; a refusal becomes a pay failure with its message.
        FcmManager.getInstance().checkPay(activity, info.getPrice(), new Callback2<Void>() {
            @Override
            public void onFinished(Void result) {
                placeOrder(activity, info);
            }

            @Override
            public void onFail(String msg) {
                notifyPayFail(msg);
            }
        });
    }

    private void placeOrder(final Activity activity, final PayInfo info) {
        // The SDK's own cashier is used whenever it is available; the channel path runs only
        // otherwise.
        if (NativePayManager.isNativePayAvailable(activity)) {
            payNative(activity, info);
            return;
        }
        // Channel path: the order carries the user's pay extra and the channel's extra. On success
        // the order's channel pay info is stored, then the channel pays with channelPayListener.
        PayManager.startPay(activity, info, DataManager.getInstance().getUserData(activity).getPayExtra(),
                channel.getChannelPayExtra(activity, info), 0, new ResultCallback<OrderData>() {
                    @Override
                    public void onSuccess(OrderData order) {
                        // Stored before channel.pay; deliverPayResult clears it when the pay ends.
                        PayManager.setChannelPayInfo(order.getChannelPayInfo());
                        channel.pay(activity, order, channelPayListener);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        notifyPayFail(msg);
                    }
                });
    }

    /**
     * The SDK's own cashier: pay list, the user's pay type (WPActivity.choosePayType), order, then
     * the web pay page, whose result comes back through onActivityResult.
     */
    private void payNative(final Activity activity, final PayInfo info) {
        NativePayManager.queryPayList(activity, new ResultCallback<PayListData>() {
            @Override
            public void onSuccess(PayListData payList) {
                WPActivity.choosePayType(activity, payList.getPayTypeList(), new SimpleCallback<PayType>() {
                    @Override
                    public void callback(PayType payType) {
                        // A null type means the list was closed, and it is reported as a cancel.
                        if (payType == null) {
                            notifyPayCancel();
                            return;
                        }
                        // Only the price, order, server id and the chosen type are copied from
                        // PayInfo into the request.
                        final PayRequest request = new PayRequest();
                        request.setPrice(info.getPrice());
                        request.setOrder(info.getOrder());
                        request.setServerId(info.getServerId());
                        request.setPayType(payType);
                        NativePayManager.startPay(activity, request, new ResultCallback<OrderData>() {
                            @Override
                            public void onSuccess(OrderData order) {
                                // The page's result comes back under REQUEST_CODE_NATIVE_PAY. It
                                // reaches onActivityResult here only when the host forwards its
                                // own activity results.
                                NativePayManager.openPayPage(activity, REQUEST_CODE_NATIVE_PAY, request, order);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                notifyPayFail(msg);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                notifyPayFail(msg);
            }
        });
    }

    public void notifyPaySuccess() {
        // Codes are 0 for success, 1 for cancel and 2 for failure; deliverPayResult treats any
        // value other than 0 or 1 as failure.
        deliverPayResult(0, null);
    }

    public void notifyPayCancel() {
        deliverPayResult(1, null);
    }

    public void notifyPayFail(String msg) {
        deliverPayResult(2, msg);
    }

    /**
     * One result per pay call: the listener is dropped once it has been told.
     */
    private void deliverPayResult(final int result, final String msg) {
        // The listener is read and cleared before posting, so a second result for the same pay
        // finds null and is dropped.
        final SuperPayListener listener = payListener;
        payListener = null;
        // Channel pay info is cleared even when no listener is left.
        PayManager.clearChannelPayInfo();
        if (listener == null) return;
        // The listener always runs on the UI thread, whichever thread reported the result.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    listener.onComplete();
                } else if (result == 1) {
                    listener.onCancel();
                } else {
                    listener.onFail(msg);
                }
            }
        });
    }

    /*------------------------------------ other calls ------------------------------------*/

    public void collectData(Activity activity, CollectInfo info) {
        // No callback is given, so the outcome of the collect request is never reported.
        RequestHelper.collectInfo(activity.getApplicationContext(), info, false, null);
    }

    public boolean isHasPlatform() {
        return channel.isHasPlatform();
    }

    public boolean isHasSwitchAccount() {
        return channel.isHasSwitchAccount();
    }

    /**
     * The test channel has no share board and no shake share.
     */
    public void share(SuperShareListener listener) {
        // Always fails at once with a fixed message; share never succeeds here.
        if (listener != null) listener.onFail("当前渠道不支持分享");
    }

    /**
     * The test channel has no exit dialog of its own, so the game shows its own.
     */
    public void logout(Activity activity, SuperLogoutListener listener) {
        if (listener != null) listener.onGamePopExitDialog();
    }

    public void exit(final Activity activity) {
        // Anti-addiction is stopped in both branches, before the report is sent.
        FcmManager.getInstance().stop();
        if (!SdkConfigs.getInstance(activity).isClearWhenExit()) {
            // Without clear-on-exit the report is sent with no callback, and the cache stays.
            OnlineTimeReportManager.sendReport(activity, null);
            return;
        }
        // The cache is cleared once the online-time report, which reads it while it is sent, is answered.
        ResultCallback<Void> clear = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                DataManager.getInstance().clear(activity);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed report still clears the cache, so clearing never depends on the
                // server's answer.
                onSuccess(null);
            }
        };
        // A false return means no report was sent, so the cache is cleared right away.
        if (!OnlineTimeReportManager.sendReport(activity, clear)) {
            clear.onSuccess(null);
        }
    }

    /*------------------------------------ lifecycle ------------------------------------*/

    public void onResume(Context context) {
        PrivacyManager.getInstance().checkPrivacyOnResume();
        // Checked again on every resume for as long as it stays set.
        if (pendingFcmInfo != null) {
            FcmManager.getInstance().checkFcmInfo(pendingFcmInfo);
        }
    }

    /**
     * The web pay page answers with the extra "pay_result": success, cancel or anything else for
     * a failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward all of its results here.
        if (requestCode != REQUEST_CODE_NATIVE_PAY) return;
        // resultCode is not checked; only the extra decides. Missing data gives null, which falls
        // into the failure branch, for example when the page ends without setting a result.
        String result = data == null ? null : data.getStringExtra(WPActivity.EXTRA_PAY_RESULT);
        Context context = AppHelper.getContext();
        if ("success".equalsIgnoreCase(result)) {
            NativePayManager.notifyPaySuccess(context);
        } else if ("cancel".equalsIgnoreCase(result)) {
            NativePayManager.notifyPayCancel(context);
        } else {
            // The failure is reported without a message.
            NativePayManager.notifyPayFail(context, null);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /*------------------------------------ queries from the SDK ------------------------------------*/

    public void setPendingFcmInfo(FCMInfo info) {
        pendingFcmInfo = info;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Brings the game's main activity (the one saved at onCreate, or EWAN_MAIN_ACTIVITY_NAME) to
     * the front.
     */
    public void showMainPage(Activity from) {
        // With a null from, the application context is used instead.
        Context context = from != null ? from : AppHelper.getContext();
        String name = AppHelper.getMainActivityName(context);
        // When no main activity name is known, nothing is started.
        if (TextUtils.isEmpty(name)) return;
        // REORDER_TO_FRONT brings a running instance forward instead of creating another one.
        Intent intent = new Intent().setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        AppHelper.startActivity(context, intent);
    }

    public int getChannelId(Context context) {
        return channel.getThirdPartnerId(context);
    }

    public String getAppId(Context context) {
        return DataManager.getInstance().getGlobalData(context).getAppId();
    }

    public String getTpSdkVersionId() {
        return channel.getChannelSdkVersionCode();
    }

    public String getTpSdkVersionName() {
        return channel.getChannelSdkVersionName();
    }
}
