/*
 * Syncs user info and keeps the cached tourist flag in line with the reply. It uses the same
 * NoticeParser and raw init secret key as LoginRequest, but has no retry: the first error is
 * delivered. Init data must be loaded before execute, since both keys come from it.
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

/**
 * 用户信息同步接口
 */
public class UserInfoRequest extends BaseRequest<NoticeBean> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(UserInfoRequest.class.getName());

    public UserInfoRequest(Context context, int requestCode,
                              ResultCallback<NoticeBean> callback) {
        super(context, requestCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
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
        // Storage is written only when the tourist flag has changed; otherwise the reply goes
        // straight to the callback.
        if (notice.isTourist() != user.isTourist()) {

            // 更新游客标识
            user.setTourist(notice.isTourist());
            DataManager.getInstance().getGlobalData(context).setUserData(user);

            // 缓存最新数据
            DataManager.getInstance().saveCache(context);
        }

        super.deliverSuccess(notice);
    }

    /**
     * Encryption and decryption both use the unhashed secret key, not the MD5-derived secret of
     * the base class.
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
        // Returning false selects CryptoUtils instead of AES for the request body.
        return false;
    }
}
