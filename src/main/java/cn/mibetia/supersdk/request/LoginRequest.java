/*
 * Sends the login call and updates the cached tourist flag from the reply. Both directions use the
 * raw init secret key with CryptoUtils, so init data must be loaded first. When built with
 * retryOnFail, each error that reaches deliverError sleeps for RETRY_DELAY through
 * ThreadUtil.sleep and then resends the stored map on the same thread, up to MAX_RETRIES attempts
 * in all. Without that flag, the first error goes straight to the callback.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.NoticeParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.bean.NoticeBean;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ThreadUtil;

import java.util.Map;

/**
 * 登录接口
 */
public class LoginRequest extends BaseRequest<NoticeBean> {

    /** 错误重试的延迟 */
    private static final int RETRY_DELAY = 10;

    /** 最大重试次数 */
    private static final int MAX_RETRIES = 3;

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(LoginRequest.class.getName());

    /** 是否重试 */
    private boolean retryOnFail;

    /**
     * Counts the failures since the last delivered error. It only changes when retryOnFail is set.
     */
    private int retryCount;

    /** 重试使用的map */
    private Map<String, String> map;

    public LoginRequest(Context context, int requestCode, boolean retryOnFail,
                              ResultCallback<NoticeBean> callback) {
        super(context, requestCode, callback);
        this.retryOnFail = retryOnFail;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> map) {
        // Kept so that deliverError can resend the same parameters.
        this.map = map;
        super.execute(map);
    }

    @Override
    protected BaseParser<NoticeBean> createHandler() {
        return new NoticeParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((NoticeBean) o);
            }

            public void handleSuccess(NoticeBean notice) {
                deliverSuccess(notice);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }

    @Override
    protected void deliverSuccess(NoticeBean notice) {

        // 再次检测登陆类型是否相同
        UserData user = DataManager.getInstance().getUserData(context);
        // The cached user is rewritten and saved only when the reply's tourist flag differs, so a
        // matching reply touches no storage.
        if (notice.isTourist() != user.isTourist()) {

            // 更新游客标识
            user.setTourist(notice.isTourist());
            DataManager.getInstance().getGlobalData(context).setUserData(user);

            // 缓存最新数据
            DataManager.getInstance().saveCache(context);
        }

        super.deliverSuccess(notice);
    }

    @Override
    protected void deliverError(int errorCode, String message) {

        // 请求失败，进行重试
        if (retryOnFail) {
            retryCount = retryCount + 1;
            // With MAX_RETRIES at 3, failures one and two sleep and resend. The third resets the
            // count and reaches the callback, giving three attempts in all.
            if (retryCount < MAX_RETRIES) {
                // Blocks the thread that is running execute, because the retry happens inside this
                // call.
                ThreadUtil.sleep(RETRY_DELAY);

                // 失败重新请求
                execute(map);
            } else {
                retryCount = 0;
                super.deliverError(errorCode, message);
            }

        } else {
            super.deliverError(errorCode, message);
        }
    }

    /**
     * getAppKey and getSecret return the same raw key, so one key serves both encryption and
     * decryption.
     */
    @Override
    protected String getAppKey() {

        // 直接使用加密key，不做摘要
        return DataManager.getInstance().getInitData(context).getSecretKey();
    }

    @Override
    protected String getSecret() {

        // 直接使用加密key，不做摘要
        return DataManager.getInstance().getInitData(context).getSecretKey();
    }

    @Override
    protected boolean useAesEncrypt() {
        return false;
    }
}
