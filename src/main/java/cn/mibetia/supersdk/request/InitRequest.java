/*
 * Fetches init data and switches between two interface URLs when a call fails. The URL index
 * starts from the value saved in PreferenceStore under "init_url_index". Each failure that reaches
 * deliverError flips the index and resends the stored map, and after three failed attempts the
 * error reaches the callback. On success the privacy config goes to PrivacyManager, the init data
 * is stored in global data, marked initialized and cached. The index for the next launch is then
 * chosen from the server's urlMode.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ApiUrls;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.InitDataParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.core2.PingUtil;
import cn.mibetia.supersdk.core2.PrivacyManager;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

import java.util.Map;

/**
 * 初始化请求的实现，重写了父类的重试逻辑，失败时切换url重试
 */
public class InitRequest extends BaseRequest<InitData> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(InitRequest.class.getName());

    /** 重试使用的参数 */
    private Map<String, String> map;

    /**
     * Counts the failures since the last delivered result, allowing three attempts at most per
     * execute.
     */
    private int retryCount;

    /** 尝试使用的url下标 */
    private int urlIndex;

    public InitRequest(Context context, int requestCode, ResultCallback<InitData> callback) {
        super(context, requestCode, callback);

        // Starts from the index that the last successful init chose, or 0 if none was saved.
        loadUrlIndex();
    }

    private void loadUrlIndex() {
        this.urlIndex = PreferenceStore.getInstance(context).getInt("init_url_index", 0);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> map) {
        this.map = map;
        super.execute(map);
    }

    @Override
    protected BaseParser<InitData> createHandler() {

        return new InitDataParser(context, requestCode, new ParserCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((InitData) o);
            }

            public void handleSuccess(InitData initData) {
                deliverSuccess(initData);
            }

            @Override
            public void onError(int retCode, String retMessage) {
                deliverError(retCode, retMessage);
            }
        });
    }

    @Override
    protected void deliverSuccess(InitData data) {

        // 直接更新PrivacyManager的配置，data的其他字段需保留
        if (data.getPrivacyConfig() != null) {
            // Removed from data after it has been applied, so the InitData stored and cached below
            // no longer carries it.
            PrivacyManager.getInstance().updatePrivacyConfig(data.getPrivacyConfig());
            data.setPrivacyConfig(null);
        }

        // 设置InitData
        DataManager.getInstance().getGlobalData(context).setInitData(data);

        // 设置初始化成功标识
        DataManager.getInstance().getGlobalData(context).setInitialized(true);

        // 缓存初始化数据
        DataManager.getInstance().saveCache(context);

        // 保存下次使用的url下标
        int index = data.getUrlMode() != 2 ? 0 : 1;
        // A urlMode of 2 selects index 1, and any other value selects 0. Only InitRequests built
        // later read this; the current instance's index is unchanged.
        PreferenceStore.getInstance(context).putInt("init_url_index", index);

        // The callback runs only after the init data is stored, flagged as initialized and cached.
        super.deliverSuccess(data);
    }

    @Override
    protected void deliverError(int errorCode, String message) {

        // Called with the URL of the attempt that just failed, because the index is advanced only
        // after this call.
        PingUtil.startPing(context, "www.baidu.com", errorCode, message, buildUrl(urlIndex));

        // 请求失败，切换url后重试
        retryCount = retryCount + 1;
        // Trace with a saved index of 1: attempt one uses 1, fails and switches to 0. Attempt two
        // fails and switches back to 1. Attempt three fails and its error is delivered.
        if (retryCount < 3) {
            advanceUrlIndex();
            execute(map);
        } else {
            retryCount = 0;
            super.deliverError(errorCode, message);
        }
    }

    private void advanceUrlIndex() {
        urlIndex = urlIndex + 1;
        // Only indices 0 and 1 exist, so this toggles between them.
        if (urlIndex > 1) {
            urlIndex = 0;
        }
    }

    @Override
    protected String getRequestUrl() {

        // 获取全局信息
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);

        // 根据下标获取url
        String url = buildUrl(urlIndex);

        // 保存本次使用的url
        globalData.setInitUrl(url);
        // The chosen URL is written to global data and the cache on every attempt, before the
        // request is sent.
        DataManager.getInstance().saveCache(context);

        return url + "?requestid=" + globalData.getAppId();
    }

    @Override
    protected String getAppKey() {

        // 校验hash
        return AppHelper.getAuthHash(context);
    }

    @Override
    protected String getSecret() {

        // 校验hash
        return AppHelper.getAuthHash(context);
    }

    private String buildUrl(int urlIndex) {

        // 根据全局配置判断是否测试模式
        boolean testMode = DataManager.getInstance().getGlobalData(context).isTestMode();

        // Index 1 passes true as the last argument to getInterfaceUrl, and any other index passes
        // false.
        return ApiUrls.getInterfaceUrl(context, testMode, urlIndex == 1);
    }

    @Override
    protected boolean useAesEncrypt() {
        return false;
    }
}
