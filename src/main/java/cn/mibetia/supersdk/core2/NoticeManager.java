/*
 * Decides whether to show an announcement at init or at login, and always ends by calling the
 * caller's listener on the UI thread, either at once or, when NoticeActivity is started, later
 * through onFinish. The noticeType from InitData chooses the scene, 1 or 2 for init and 3 or 4 for
 * login; types 1 and 3 show every time, while 2 and 4 are capped per day by getNoticeMaxCount.
 * Daily counts are kept in PreferenceStore as "yyyyMMdd-count", under one key per scene. The
 * listener for a started notice waits in a static field that only onFinish reads.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告管理器
 * 单例模式，管理初始化公告和登录公告的显示逻辑
 */
public class NoticeManager {

    private static NoticeManager instance;

    /**
     * 公告场景
     * INIT_NOTICE_TYPE: 初始化公告
     * LOGIN_NOTICE_TYPE: 登录公告
     */
    private static final int INIT_NOTICE_TYPE = 0;
    private static final int LOGIN_NOTICE_TYPE = 1;

    /**
     * Only one pending listener is kept: starting a second notice before onFinish replaces the
     * first listener, which then never fires.
     */
    private static SimpleCallback<Void> pendingCallback;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * 显示初始化公告
     * 根据初始化数据中的公告类型判断是否需要显示公告，并按设定频率显示
     */
    public void showInitNotice(Context context, final SimpleCallback<Void> listener) {
        InitData data = DataManager.getInstance().getInitData(context);
        // Any other noticeType, such as 0 or a login type, skips the notice and calls back at
        // once.
        int noticeType = data.getNoticeType();
        // 判断是否需要显示初始化公告（公告类型为2或1）
        if (noticeType == 2 || noticeType == 1) {
            // 判断按设定频率是否需要显示初始化公告
            showNoticeIfNeeded(context, INIT_NOTICE_TYPE, listener);
        } else {
            // 不满足显示条件，直接执行回调
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // listener must be non-null; even when nothing is shown it is posted to the UI
                    // thread, so the callback never runs synchronously inside showInitNotice.
                    listener.callback(null);
                }
            });
        }
    }

    /**
     * 显示登录公告
     * 根据初始化数据中的公告类型判断是否需要显示公告，并按设定频率显示
     */
    public void showLoginNotice(Context context, final SimpleCallback<Void> listener) {
        InitData data = DataManager.getInstance().getInitData(context);
        // Types 1 and 2 fall to the immediate callback here, just as 3 and 4 do in showInitNotice.
        int noticeType = data.getNoticeType();
        // 判断是否需要显示登录公告（公告类型为4或3）
        if (noticeType == 4 || noticeType == 3) {
            // 判断按设定频率是否需要显示登录公告
            showNoticeIfNeeded(context, LOGIN_NOTICE_TYPE, listener);
        } else {
            // 不满足显示条件，直接执行回调
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.callback(null);
                }
            });
        }
    }

    /**
     * 判断是否显示公告，显示时记录显示次数
     */
    private void showNoticeIfNeeded(Context context, int type, final SimpleCallback<Void> listener) {
        if (shouldShowNotice(context, type)) {
            // The listener is stored before NoticeActivity starts, so it is already in place when
            // onFinish runs.
            pendingCallback = listener;
            // 满足显示条件
            InitData data = DataManager.getInstance().getInitData(context);
            // NoticeActivity receives the raw noticeType from InitData, not the scene index, and
            // the count is recorded straight after the start, so it counts notices opened rather
            // than notices finished.
            NoticeActivity.start(context,
                    data.getNoticeType(),
                    data.getNoticeContent(),
                    data.getNoticeUrl());
            // 记录显示次数
            recordNoticeShown(context, type);
        } else {
            // 不满足显示条件，直接执行回调
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.callback(null);
                }
            });
        }
    }

    /**
     * 判断是否满足显示条件
     * 根据公告类型、内容以及当天已显示次数判断是否需要显示公告
     */
    private boolean shouldShowNotice(Context context, int type) {
        InitData data = DataManager.getInstance().getInitData(context);
        int noticeType = data.getNoticeType();
        String content = data.getNoticeContent();
        // 公告类型为0或内容为空则不显示公告
        if (noticeType == 0 || TextUtils.isEmpty(content)) {
            return false;
        }

        // 公告类型为1或3时不限制显示次数
        if ((noticeType == 1 || noticeType == 3) && !TextUtils.isEmpty(content)) {
            // With the empty-content case already handled above, types 1 and 3 always return true
            // here, with no daily count checked or needed.
            return true;
        }

        // 其他类型按每天的最大显示次数限制
        String countKey = type == LOGIN_NOTICE_TYPE ? "notice_login_count" : "notice_init_count";

        // Example with max count 3: a stored "<today>-2" gives 2 < 3, so the notice is shown;
        // "<today>-3" hides it. Because a value from another day always returns true, even a max
        // count of 0 lets the first notice of each day through.
        try {
            // 按天重置，每天最初为0
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // SimpleDateFormat uses the device's default time zone, so the day rolls over at local
            // midnight, and a time-zone change can shift which day a stored value belongs to.
            String today = format.format(new Date(System.currentTimeMillis()));
            String store = PreferenceStore.getInstance(context).getString(countKey, "");
            if (TextUtils.isEmpty(store) || !store.startsWith(today)) {
                // 隔天，次数重置
                return true;
            }
            // A value that starts with today but has no "-" leaves index 1 missing; the
            // ArrayIndexOutOfBoundsException that follows is not caught, since only
            // NumberFormatException is.
            int showCount = Integer.parseInt(store.split("-")[1]);
            int maxCount = DataManager.getInstance().getInitData(context).getNoticeMaxCount();
            if (showCount < maxCount) {
                // 未达到最大显示次数
                return true;
            } else {
                return false;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Reached only after a NumberFormatException, so a stored count that does not parse shows
        // the notice instead of hiding it.
        return true;
    }

    /**
     * 记录当天的显示次数，保存格式为"日期-次数"
     */
    private void recordNoticeShown(Context context, int type) {
        try {
            String countKey = type == LOGIN_NOTICE_TYPE ? "notice_login_count" : "notice_init_count";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String today = format.format(new Date(System.currentTimeMillis()));
            String store = PreferenceStore.getInstance(context).getString(countKey, "");
            String newValue;
            // The first notice of a day writes "<today>-1", and a later one increments the stored
            // count, so "<today>-2" becomes "<today>-3".
            if (TextUtils.isEmpty(store) || !store.startsWith(today)) {
                // 当天首次显示，从1开始计数
                newValue = today + "-1";
            } else {
                int val = Integer.parseInt(store.split("-")[1]);
                newValue = today + "-" + (val + 1);
            }
            // The write happens only after the count parses; a count that does not parse leaves
            // the stored value as it was, and shouldShowNotice keeps returning true for it.
            PreferenceStore.getInstance(context).putString(countKey, newValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当公告窗体显示结束时调用
     * 执行之前保存的回调，通知公告处理完成
     */
    public void onFinish() {
        // pendingCallback is read again inside the runnable and is never cleared, so a later
        // replacement is the one called, and a second onFinish calls the same listener again.
        if (pendingCallback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingCallback.callback(null);
                }
            });
        }
    }

}
