/*
 * Runs the anti-addiction checks for a logged-in user: a server check at login and before each
 * payment, plus a background heartbeat thread that polls the server. Server answers arrive as
 * NoticeBean status codes. 0 ends checking, 1 keeps polling, and 2 shows a notice and stops. In
 * the payment check, 3 holds the purchase and shows the notice. Notices raised while the app is in
 * the background are parked in ChannelManager as pending FCMInfo, which checkFcmInfo can act on.
 * onGameLimitedVerified and onPayLimitedVerified take verification results and rerun the login or
 * payment check.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.activity.AntiAddictionActivity;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.NoticeBean;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.ThreadUtil;

public class FcmManager implements Runnable{

    private static final String TAG = LogUtil.makeLogTag("FCMManager");

    /**
     * Shared between the heartbeat thread, the server callbacks and callers of start and stop; it
     * is volatile so that a stop is seen by the loop.
     */
    private volatile boolean stopped;
    /**
     * payPrice and payCallback keep a payment held by a status-3 notice, so onPayLimitedVerified
     * can resume or fail it after verification.
     */
    private float payPrice;
    private Callback2<Void> payCallback;

    /**
     * The current heartbeat thread. run exits when this no longer refers to itself, which is how
     * stop and a restart retire an old thread.
     */
    private volatile Thread heartbeatThread;

    private static FcmManager instance;

    private FcmManager() {

    }

    public static FcmManager getInstance() {
        if (instance == null) {
            synchronized (FcmManager.class) {
                if (instance == null) {
                    instance = new FcmManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the user is flagged as limited and has not authenticated.
     */
    public static boolean isMinor() {
        return DataManager.getInstance().getUserData(AppHelper.getContext()).isFcmLimited() &&
                !DataManager.getInstance().getUserData(AppHelper.getContext()).isAuth();
    }

    private boolean isFcmEnabled() {
        return DataManager.getInstance().getInitData(AppHelper.getContext()).isFcmEnabled();
    }

    private long getHeartbeatInterval() {
        return DataManager.getInstance().getInitData(AppHelper.getContext()).getHeartbeatInterval();
    }

    public void start() {
        LogUtil.d(TAG, "start() called");

        // Cleared before the liveness check, so both a reused thread and a new one see an active
        // state.
        stopped = false;

        // A thread is reused only if it is alive and not interrupted. Otherwise a new one replaces
        // it, and the old one exits at its next loop check.
        if (heartbeatThread != null && heartbeatThread.isAlive() && !heartbeatThread.isInterrupted()) {
            LogUtil.d(TAG, "start: 正在检测心跳, 无需重复");
        } else {
            heartbeatThread = new Thread(this);
            heartbeatThread.start();
        }
    }

    public void stop() {
        LogUtil.d(TAG, "stop() called");
        // The flag is set before interrupting, so callbacks that check stopped skip their work.
        stopped = true;
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            try {
                heartbeatThread.interrupt();
            } catch (Exception e) {
                LogUtil.w(TAG, "stop error: " ,e);
            }
            // Nulling the reference also ends the loop for the old thread, even if it misses the
            // flag.
            heartbeatThread = null;
        }
    }

    @Override
    public void run() {
        // Each pass makes one query. The loop body itself never waits, so pacing comes only from
        // the ThreadUtil.sleep calls inside the callback on status 1 or an error.
        do {
            LogUtil.d(TAG, "checkFCMHeartbeat...");
            // A logged-out user ends polling and clears any parked notice.
            if (DataManager.getInstance().isLoggedIn(AppHelper.getContext())) {
                SdkApi.queryRecharge(AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleNotice((NoticeBean) object);
                    }

                    public void handleNotice(NoticeBean data) {
                        LogUtil.d(TAG, "checkFCMHeartbeat onSuccess() called with: data = [" + data + "]");
                        // A reply that lands after stop is dropped, so no notice appears after
                        // polling was cancelled.
                        if (stopped) {
                            LogUtil.w(TAG, "checkFCMHeartbeat onSuccess: 已取消");
                            return;
                        }

                        switch (data.getStatus()) {
                            case 0:
                                // 关闭, 会使得计时器关闭
                                ChannelManager.getInstance().setPendingFcmInfo(null);
                                stop();
                                break;
                            case 1:
                                // Status 1 clears any parked notice and waits one heartbeat
                                // interval from InitData before the next query.
                                ChannelManager.getInstance().setPendingFcmInfo(null);
                                ThreadUtil.sleep(getHeartbeatInterval());
                                break;
                            case 2:
                                // Status 2 builds a notice marked as background when the app is
                                // not in front; showFcmAlert then parks it instead of showing it.
                                FCMInfo antiInfo = new FCMInfo();
                                antiInfo.setOpenId(DataManager.getInstance().getOpenId(AppHelper.getContext()));
                                antiInfo.setTitle(data.getTitle());
                                antiInfo.setMsg(data.getMsg());
                                antiInfo.setStatus(data.getStatus());
                                antiInfo.setTourist(data.isTourist());
                                // 通知时APP在后台
                                antiInfo.setBackground(!AppInfo.isOnForeground(AppHelper.getContext()));
                                antiInfo.setCheckFailed(false);
                                showFcmAlert(antiInfo, false, false);
                                // 限制登录等直接关闭
                                stop();
                                break;
                            // Other statuses neither wait nor stop, so the loop goes on to the
                            // next query without delay.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.w(TAG, "onError() called with: code = [" + code + "], msg = [" + msg + "]");
                        if (stopped) {
                            LogUtil.w(TAG, "checkFCMHeartbeat onError: 已取消");
                            return;
                        }
                        // 未知结果,继续重试
                        ThreadUtil.sleep(getHeartbeatInterval());
                    }
                });
            } else {
                LogUtil.w(TAG, "checkFCMHeartbeat...未登录...");
                ChannelManager.getInstance().setPendingFcmInfo(null);
                stop();
            }
        } while (!stopped && heartbeatThread == Thread.currentThread());
        LogUtil.w(TAG, "FCMManager: stopped");
    }

    /**
     * 进游戏前通知
     *
     * @param ctx
     */
    public void checkLogin(Context ctx) {
        LogUtil.d(TAG, "checkLogin() called with: ctx = [" + ctx + "]");
        // With anti-addiction disabled in InitData, no login check is made.
        if (!isFcmEnabled()) {
            return;
        }
        // Type 1 with price 0 asks the server about entering the game; checkPay uses type 2 with
        // the real price.
        SdkApi.createOrder(ctx, 1, 0.0F, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleNotice((NoticeBean) object);
            }

            public void handleNotice(NoticeBean data) {
                LogUtil.d(TAG, "checkLogin onSuccess() called with: data = [" + data + "]");
                // The status is stored in user data and cached before acting on it, so
                // checkFcmInfo can later resume polling when it is 1.
                DataManager.getInstance()
                        .getUserData(AppHelper.getContext())
                        .setFcmStatus(data.getStatus());
                DataManager.getInstance().saveCache(AppHelper.getContext());
                FCMInfo antiInfo = null;
                switch (data.getStatus()) {
                    case 0:
                        ChannelManager.getInstance().setPendingFcmInfo(null);
                        stop();
                        break;

                    case 1:
                        ChannelManager.getInstance().setPendingFcmInfo(null);
                        // Waits one interval on the callback's thread before starting the
                        // heartbeat, and starts it only if the user is still logged in after that
                        // wait.
                        ThreadUtil.sleep(getHeartbeatInterval());
                        if (DataManager.getInstance().isLoggedIn(AppHelper.getContext())) {
                            start();
                        } else {
                            LogUtil.d(TAG, "checkLogin NONE_CURRENT: 未登录");
                        }
                        break;

                    case 2:
                        // Status 2 stops polling before the notice is shown. The notice is built
                        // as foreground, but showFcmAlert still parks it if the app is in the
                        // background.
                        stop();
                        antiInfo = new FCMInfo();
                        antiInfo.setOpenId(DataManager.getInstance().getOpenId(AppHelper.getContext()));
                        antiInfo.setTitle(data.getTitle());
                        antiInfo.setMsg(data.getMsg());
                        antiInfo.setStatus(data.getStatus());
                        antiInfo.setTourist(data.isTourist());
                        antiInfo.setBackground(false);
                        antiInfo.setCheckFailed(false);
                        showFcmAlert(antiInfo, false, false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.w(TAG, "checkLogin onError() called with: code = [" + code + "], msg = [" + msg + "]");
                // A failed check is shown as a status-2 error notice with checkFailed set and a
                // retry option, using message text from resources.
                FCMInfo antiInfo = new FCMInfo();
                antiInfo.setOpenId(DataManager.getInstance().getOpenId(AppHelper.getContext()));
                antiInfo.setTitle(ResUtil.getString(AppHelper.getContext(), "super_error"));
                antiInfo.setMsg(ResUtil.formatString(AppHelper.getContext(), "super_check_fcm_error", msg));
                antiInfo.setStatus(2);
                antiInfo.setTourist(false);
                antiInfo.setCheckFailed(true);
                antiInfo.setBackground(false);
                showFcmAlert(antiInfo, false, true);
            }
        });
    }

    /**
     * 支付前通知
     *
     * @param ctx
     * @param mPrice
     * @param callback
     */
    void checkPay(final Context ctx, final float mPrice, final Callback2<Void> callback) {
        LogUtil.d(TAG, "checkPay() called with: ctx = [" + ctx + "], mPrice = [" + mPrice + "], callback = [" + callback + "]");
        // Disabled checks let the payment go ahead: the callback gets onFinished(null) on the UI
        // thread.
        if (!isFcmEnabled()) {
            if (callback != null) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(null);
                    }
                });
            }
            return;
        }

        SdkApi.createOrder(ctx, 2, mPrice, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleNotice((NoticeBean) object);
            }

            public void handleNotice(NoticeBean data) {
                LogUtil.d(TAG, "checkPay onSuccess() called with: data = [" + data + "]");
                // Any status other than 3 lets the payment proceed and forgets a held payment.
                if (3 != data.getStatus()) {
                    if (callback != null) {
                        AppHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinished(null);
                            }
                        });
                    }
                    payCallback = null;
                    return;
                }

                // Status 3 holds this payment, and fromPay true makes showFcmAlert show the notice
                // even in the background. Example: price 6.0 with status 3 keeps 6.0 and the
                // callback until onPayLimitedVerified.
                payPrice = mPrice;
                payCallback = callback;

                FCMInfo antiInfo = new FCMInfo();
                antiInfo.setOpenId(DataManager.getInstance().getOpenId(AppHelper.getContext()));
                antiInfo.setTitle(data.getTitle());
                antiInfo.setMsg(data.getMsg());
                antiInfo.setStatus(data.getStatus());
                antiInfo.setTourist(data.isTourist());
                antiInfo.setBackground(false);
                antiInfo.setCheckFailed(false);
                showFcmAlert(antiInfo, true, false);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.w(TAG, "checkPay onError() called with: code = [" + code + "], msg = [" + msg + "]");
                // Errors fail the payment with the server message and drop any held payment.
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(msg);
                        }
                    });
                }
                payCallback = null;
            }
        });
    }

    void checkFcmInfo(FCMInfo info) {
        LogUtil.d(TAG, "checkFCMInfo() called with: info = [" + info + "]");
        // With no notice given, the heartbeat resumes only when checks are enabled and the stored
        // user is logged in with status 1 from the last login check.
        if (info == null) {
            // 无需通知
            if (!isFcmEnabled()) {
                LogUtil.d(TAG, "");
                return;
            }
            UserData user = DataManager.getInstance().getUserData(AppHelper.getContext());
            // 开始心跳检测
            if (user == null || TextUtils.isEmpty(user.getOpenId()) || user.getFcmStatus() != 1) {
                // 未登录或无限制
                LogUtil.d(TAG, "checkFCMInfo: 未登录或无限制");
            } else {
                LogUtil.d(TAG, "checkFCMInfo: 开始/恢复心跳");
                start();
            }
            return;
        }
        // Acts on a given notice: 0 stops, 1 restarts polling if enabled, and 2 shows the notice;
        // other statuses are ignored.
        switch (info.getStatus()) {
            case 0:
                stop();
                break;
            case 1:
                if (isFcmEnabled()) {
                    start();
                }
                break;
            case 2:
                showFcmAlert(info, false, false);
                break;
        }
    }

    /**
     * 显示防沉迷提示框
     *
     * @param antiInfo
     * @param fromPay
     * @param showRetry
     */
    private void showFcmAlert(FCMInfo antiInfo, boolean fromPay, boolean showRetry) {
        LogUtil.d(TAG, "showFCMAlert() called with: info = [" + antiInfo + "], fromPay = [" + fromPay + "], showRetry = [" + showRetry + "]");
        if (antiInfo == null) {
            return;
        }
        // 检查是否需要延迟打开
        boolean isOnForeground = AppInfo.isOnForeground(AppHelper.getContext());
        LogUtil.d(TAG, "showFCMAlert: isOnForeground = " + isOnForeground);
        // Only non-payment notices are deferred. In the background they are marked as background
        // and parked in ChannelManager, and nothing is shown now.
        if (!fromPay && !isOnForeground) {
            antiInfo.setBackground(true);
            ChannelManager.getInstance().setPendingFcmInfo(antiInfo);
            LogUtil.d(TAG, "showFCMAlert: 应用当前处于后台,保存数据");
            return;
        }
        // 提示框
        ChannelManager.getInstance().setPendingFcmInfo(null);
        // Showing a notice first clears any parked one, so it is not left pending as well.
        AntiAddictionActivity.show(AppHelper.getContext(), antiInfo.getTitle(), antiInfo.getMsg(),
                antiInfo.getStatus(), antiInfo.isTourist(), antiInfo.isBackground(), showRetry);
    }

    public void onGameLimitedVerified(VerifyResult result) {
        LogUtil.d(TAG, "onGameLimitedVerified() called with: result = [" + result + "]");

        // Marks the user unrestricted locally, then reruns checkLogin, whose server reply
        // overwrites this status.
        DataManager.getInstance()
                .getUserData(AppHelper.getContext())
                .setFcmStatus(0);
        DataManager.getInstance().saveCache(AppHelper.getContext());
        checkLogin(AppHelper.getContext());
    }

    public void onPayLimitedVerified(VerifyResult result) {
        LogUtil.d(TAG, "onPayLimitedVerified() called with: result = [" + result + "]");
        // A null result means verification failed, so the held payment fails with a resource
        // message.
        if (result == null) {
            // 认证错误
            if (payCallback != null) {
                // payCallback is cleared inside the posted runnable, after the failure is
                // delivered.
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payCallback.onFail(ResUtil.getString(AppHelper.getContext(), "super_verify_fail"));
                        payCallback = null;
                    }
                });
            }
        } else {
            // With isStopPayWhenAuthFinish set, the held payment ends with an empty failure
            // message. Otherwise checkPay reruns with the saved price and callback, which may hold
            // the payment again on status 3.
            if (SdkConfigs.getInstance(AppHelper.getContext()).isStopPayWhenAuthFinish()) {
                // SDK控制中断支付
                if (payCallback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            payCallback.onFail("");
                            payCallback = null;
                        }
                    });
                }
            } else {
                checkPay(AppHelper.getContext(), payPrice, payCallback);
            }
        }
    }

}
