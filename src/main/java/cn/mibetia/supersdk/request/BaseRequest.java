/*
 * Runs one API call on the calling thread. execute checks the network, encodes and encrypts the
 * parameter map, and posts it. It then decrypts the reply and passes the text to the parser that
 * createHandler builds. Every outcome ends in deliverSuccess or deliverError, which subclasses
 * override to cache data or retry; when postToUi is set, both post to the UI thread. Subclasses
 * choose the encryption key (getAppKey), the decryption key (getSecret), the URL, the cipher
 * (useAesEncrypt) and the parser. getTag and createHandler have to be overridden, because the
 * defaults throw.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ApiUrls;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.AesUtils;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.CryptoUtils;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.http.HttpRequest;
import cn.mibetia.supersdk.util.http.ParamEncoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 接口请求基类
 *
 * @param <T> 接口对应的实体类型
 */
public class BaseRequest<T> {

    /** 应用上下文 */
    protected Context context;

    /** 请求结果回调 */
    protected ResultCallback<T> callback;

    /** 接口码 */
    protected int requestCode;

    /** 是否使用UI线程 */
    protected boolean postToUi = false;

    /**
     * 构造接口请求
     *
     * @param context 上下文
     * @param requestCode 接口码
     * @param callback 请求结果回调
     */
    public BaseRequest(Context context, int requestCode, ResultCallback<T> callback) {
        // A null context falls back to AppHelper.getContext(). Only the application context is
        // kept, so the request never holds an Activity.
        if (context == null) {
            context = AppHelper.getContext();
        }
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.requestCode = requestCode;
    }

    /**
     * 是否将结果返回到UI线程
     *
     * @param postToUi postToUi
     * @return BaseRequest
     */
    public BaseRequest<T> setPostToUi(boolean postToUi) {
        this.postToUi = postToUi;
        // Returns this so that the flag can be set in a chain right after construction.
        return this;
    }

    /**
     * 执行接口请求
     *
     * @param map 请求参数
     */
    public void execute(Map<String, String> map) {

        // 网络检测，如果不可用，则返回2000
        if (!isNetworkAvailable()) {
            // This goes through deliverError, so subclasses that retry on error also retry when
            // the network is down.
            deliverErrorCode(ErrorMessages.NETWORK_DISCONNECTED);

            return;
        }

        try {

            // 构造请求
            String params = encodeRequest(map);
            // getRequestUrl runs after the parameters are encoded. InitRequest's version also
            // saves the URL it picks at this point.
            HttpRequest request = createRequest(params, getRequestUrl());

            String content;
            try {

                // 发送请求并解密返回内容
                content = decrypt(ParamEncoder.sendRequest(request), getSecret());
            } catch (IOException e) {

                deliverErrorCode(ErrorMessages.REQUEST_FAIL);
                return;
            }

            // This covers both an empty reply and one that could not be decrypted, because decrypt
            // returns "" on failure.
            if (TextUtils.isEmpty(content)) {
                deliverErrorCode(ErrorMessages.RECEIVE_NULL_DATA);

                return;
            }

            // 分发至相应的Handler进行解析
            handleResponse(content);

        } catch (Exception e) {

            // Any other exception in this block is reported as REQUEST_PARAM. That includes one
            // thrown by the parser, or by a callback run directly on this thread.
            deliverErrorCode(ErrorMessages.REQUEST_PARAM);
        }
    }

    /**
     * 创建网络请求。子类可重写
     *
     * @param params params
     * @param url url
     * @return HttpRequest
     */
    protected HttpRequest createRequest(String params, String url) {
        return new HttpRequest(url, params);
    }

    /**
     * 请求返回接口码对应的Handler进行解析
     *
     * @param content 返回内容字符串
     */
    protected void handleResponse(String content) {
        // A new parser is built for each response. It reports back through the callback that the
        // subclass gives it.
        createHandler().parse(content);
    }

    /**
     * 提交数据的处理结果给客户端（成功）
     *
     * @param data 处理完成的结果
     */
    protected void deliverSuccess(final T data) {

        // With no callback the result is dropped. Subclass overrides that cache data have already
        // done their work before they call this method.
        if (callback == null) {
            return;
        }

        // 判断是否需要提交给UI线程
        if (postToUi) {
            // The posted Runnable captures data, which is why the parameter is final.
            AppHelper.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        } else {
            callback.onSuccess(data);
        }
    }

    /**
     * 提交失败码给客户端处理（失败）
     *
     * @param errorCode 错误码
     */
    protected void deliverErrorCode(int errorCode) {
        // The text for the code is looked up here. deliverError would fill it in anyway if it came
        // back empty.
        deliverError(errorCode, ErrorMessages.getMessage(context, errorCode));
    }

    /**
     * 提交数据的处理结果给客户端（失败）
     *
     * @param errorCode 错误码
     * @param message 错误信息
     */
    protected void deliverError(final int errorCode, String message) {

        // 如果监听器为空，则直接返回
        if (callback == null) {
            return;
        }

        // 若未指定协议错误信息，则使用默认的
        if (TextUtils.isEmpty(message)) {
            // Server errors that arrive without a message get the local text for their code.
            message = ErrorMessages.getMessage(context, errorCode);
        }

        final String finalMessage = message;

        // 判断是否需要提交给UI线程
        if (postToUi) {
            AppHelper.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onError(errorCode, finalMessage);
                }
            });
        } else {
            callback.onError(errorCode, finalMessage);
        }
    }

    /**
     * 对请求参数进行编码，加密，作为接口访问参数
     *
     * @param params 将要编码的参数
     * @return 编码后的字符串
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    protected String encodeRequest(Map<String, String> params) throws UnsupportedEncodingException {

        String paramString = encodeParams(params);
        // The parameters are first joined into one encoded string and then encrypted with the app
        // key. If encryption throws, the request body becomes "".
        return encrypt(paramString, getAppKey());
    }

    /**
     * 将请求参数编码
     *
     * @param params 将要编码的参数
     * @return 编码后的字符串
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    protected String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {

        return ParamEncoder.encode(params, true);
    }

    /**
     * 构建访问的URL
     *
     * @return url
     */
    protected String getRequestUrl() {

        return ApiUrls.getUrlForProtocol(context, requestCode);
    }

    /**
     * 获取访问所需的app key
     *
     * @return app key
     */
    protected String getAppKey() {

        return DataManager.getInstance().getGlobalData(context).getAppInfo().getAppKey();
    }

    /**
     * 获取访问所需的密匙
     *
     * @return 密钥
     */
    protected String getSecret() {

        // Uses characters 16 to 31 of the CryptoUtil.md5 string of the init secret key. That
        // string must be at least 32 characters long or substring throws, and init data must
        // already be loaded.
        return CryptoUtil.md5(DataManager.getInstance().getInitData(context).getSecretKey())
                .substring(16, 32);
    }

    /**
     * 加密请求参数
     *
     * @param content 加密目标参数
     * @param key 加密密钥
     * @return 加密后的字符串
     */
    protected String encrypt(String content, String key) {

        try {
            if (useAesEncrypt()) {
                return AesUtils.encrypt(content, key);
            }
            // Subclasses that return false from useAesEncrypt get CryptoUtils here. decrypt always
            // uses CryptoUtils, whatever this flag says.
            return CryptoUtils.encrypt(content, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密请求返回
     *
     * @param content 待解密密文
     * @param key 解密所需的密钥
     * @return 内容
     */
    protected String decrypt(String content, String key) {

        try {
            return CryptoUtils.decrypt(content, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 检测当前网络是否可用
     *
     * @return 当前网络是否可用
     */
    protected boolean isNetworkAvailable() {

        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * 返回日志标签
     *
     * @return 日志标签
     */
    protected String getTag() {
        // Throws so that a subclass which does not override this fails on first use.
        throw new RuntimeException("Should override!");
    }

    /**
     * 构造请求结果处理者
     *
     * @return 请求结果处理者
     */
    protected BaseParser<T> createHandler() {
        throw new RuntimeException("Should override!");
    }

    /**
     * 是否为测试模式
     *
     * @return 是否为测试模式
     */
    protected boolean isDebugMode() {

        return AppHelper.showTestModeToast();
    }

    /** 是否使用AES加密请求参数 */
    protected boolean useAesEncrypt(){
        // AES is the default. Each request type here that overrides the keys also returns false.
        return true;
    }
}
