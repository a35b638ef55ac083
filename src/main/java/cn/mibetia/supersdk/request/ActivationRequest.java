/*
 * Sends the activation call and retries it when it fails. execute keeps the parameter map so that
 * deliverError can resend the same map. Every error passes through deliverError, whether it is
 * raised before sending or reported by ContentParser. deliverError counts the failures and reruns
 * execute on the same thread until the third one, then hands that error to the callback. On
 * success the activation key is written to PreferenceStore before the callback runs, and both
 * directions are encrypted with AppHelper.getAuthHash.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ApiUrls;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ContentParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

import java.util.Map;

/**
 * 激活请求实现，重写了父类的重试逻辑
 */
public class ActivationRequest extends BaseRequest<ActivateResult> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(ActivationRequest.class.getName());

    /** 重试使用的参数 */
    private Map<String, String> map;

    /**
     * Counts the failures since the last delivered result. With a limit of 3, one execute makes at
     * most three attempts.
     */
    private int retryCount;

    /** 尝试使用的url下标 */
    private int urlIndex;

    public ActivationRequest(Context context, int requestCode, ResultCallback<ActivateResult> callback) {
        super(context, requestCode, callback);

        resetUrlIndex();
    }

    private void resetUrlIndex() {
        this.urlIndex = 0;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> map) {
        // Kept so that deliverError can resend the same parameters, because it has no access to
        // the original arguments.
        this.map = map;
        super.execute(map);
    }

    @Override
    protected BaseParser<ActivateResult> createHandler() {

        // The parser reports back through this callback. Its deliverSuccess and deliverError calls
        // reach this class's overrides, so errors from the parser are retried too.
        return new ContentParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((ActivateResult) o);
            }

            public void handleSuccess(ActivateResult result) {
                deliverSuccess(result);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }

    @Override
    protected void deliverSuccess(ActivateResult result) {
        // The key is saved before the callback runs, so the callback can already read it from
        // PreferenceStore.
        PreferenceStore.getInstance(context).putString("SuperSdkActivation", result.getActivationKey());
        // Reset so a later execute on this instance gets three attempts again.
        retryCount = 0;
        super.deliverSuccess(result);
    }

    @Override
    protected void deliverError(int errorCode, String message) {

        // 请求失败，进行重试
        retryCount = retryCount + 1;
        // Trace: the first failure sets the count to 1 and resends, and the second sets it to 2
        // and resends. The third sets it to 3 and falls through, so the caller sees only the third
        // error. Each resend runs nested inside the call that failed.
        if (retryCount < 3) {

            // 失败重新请求
            execute(map);
        } else {
            // Reset before delivering, so a later execute on this instance starts with a fresh
            // count.
            retryCount = 0;

            super.deliverError(errorCode, message);
        }
    }

    @Override
    protected String getAppKey() {
        return AppHelper.getAuthHash(context);
    }

    @Override
    protected String getSecret() {
        return AppHelper.getAuthHash(context);
    }

    @Override
    protected String getRequestUrl() {

        // 获取全局信息
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);

        // Builds the test or live init address with the app id appended, for example base +
        // "?requestid=" + appId.
        return buildUrl(urlIndex) + "?requestid=" + globalData.getAppId();
    }

    private String buildUrl(int urlIndex) {
        boolean isTest = DataManager.getInstance().getGlobalData(context).isTestMode();
        return ApiUrls.getInitUrl(context, isTest, false);
    }

    @Override
    protected boolean useAesEncrypt() {
        // Returning false makes BaseRequest.encrypt use CryptoUtils instead of AesUtils.
        return false;
    }
}
