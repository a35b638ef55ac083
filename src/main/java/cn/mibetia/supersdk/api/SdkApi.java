/*
 * Builds the client's requests to the SDK server and sends them off. Each public method starts
 * from newBaseParams, a fresh sorted map of channel, app and device fields. It adds its protocol
 * code and its own fields, and sometimes a digest signature from buildSign, buildPaySign or
 * buildSimpleSign. It then hands the map to a request class, usually on ThreadUtil's executor, and
 * the result comes back through the ResultCallback. Shared state is read from DataManager's
 * GlobalData, UserData and InitData, so user-scoped calls depend on an open ID and token already
 * being stored. Some methods return without any callback when an InitData switch is off.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.AccountLoginRequest;
import cn.mibetia.supersdk.request.ActivationRequest;
import cn.mibetia.supersdk.request.BalanceRequest;
import cn.mibetia.supersdk.request.DataRequest;
import cn.mibetia.supersdk.request.FastReportRequest;
import cn.mibetia.supersdk.request.InitRequest;
import cn.mibetia.supersdk.request.LoginRequest;
import cn.mibetia.supersdk.request.LoginRequest2;
import cn.mibetia.supersdk.request.OrderRequest;
import cn.mibetia.supersdk.request.PayListRequest;
import cn.mibetia.supersdk.request.PayQueryRequest;
import cn.mibetia.supersdk.request.PayRequest;
import cn.mibetia.supersdk.request.ProductListRequest;
import cn.mibetia.supersdk.request.ResultRequest;
import cn.mibetia.supersdk.request.SlowReportRequest;
import cn.mibetia.supersdk.request.UserInfoRequest;
import cn.mibetia.supersdk.request.VoidRequest;
import cn.mibetia.supersdk.request.VoidRequest2;
import cn.mibetia.supersdk.bean.ActivateResult;
import cn.mibetia.supersdk.bean.AuthInfoBean;
import cn.mibetia.supersdk.bean.CollectResult;
import cn.mibetia.supersdk.bean.DataData;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.NoticeBean;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.bean.PayData;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.core.SdkInfo;
import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.core2.NativePayManager;
import cn.mibetia.supersdk.core2.PrivacyManager;
import cn.mibetia.supersdk.core2.SdkConfigs;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.DeviceInfo2;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.SystemUtil;
import cn.mibetia.supersdk.util.ThreadUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SdkApi {
    /**
     * Parameter names as sent to the server. They are keys of a TreeMap, so the map iterates them
     * alphabetically, not in insertion order.
     */
    private static final String KEY_BILL = "bill";                           //总金额
    private static final String KEY_ID_CARD = "idcard";                      //身份证号
    private static final String KEY_CHANNEL_UID = "channeluid";
    private static final String KEY_PPT_OPEN = "pptopen";                    //隐私协议开关
    private static final String KEY_PPT_VERSION = "pptversion";              //隐私协议版本
    private static final String KEY_APP_VERSION_CODE = "appversioncode";     //游戏版本号
    private static final String KEY_APP_SERVER_ID = "appserverid";           //游戏服ID
    private static final String KEY_PAY_BILL = "paybill";                    //单据支付金额
    private static final String KEY_CUSTOM_INFO = "custominfo";              //支付透传参数
    private static final String KEY_ORDER_NUM = "ordernum";                  //订单号
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_CHANNEL_INFO = "channelinfo";
    private static final String KEY_VISITOR = "visitor";                     //游客标识
    private static final String KEY_DATA_FLAG = "dataflag";                  //数据类型标识
    private static final String KEY_SERVER_ID = "serverid";                  //游戏区服ID
    private static final String KEY_TP_PACKET_ID = "tppacketid";             //三方渠道包标识
    private static final String KEY_UNI_ID = "uniid";                        //唯一设备标识
    private static final String KEY_IAP_DATA = "iapdata";                    //iap订单校验信息
    private static final String KEY_IAP_SIGN = "iapsign";                    //iap订单校验签名
    private static final String KEY_PLIST = "plist";                         //商品列表
    private static final String KEY_PRODUCT_ID = "productid";                //商品编号
    private static final String KEY_REAL_NAME = "realname";                  //姓名
    private static final String KEY_MODE = "mode";                           //充值方式
    private static final String KEY_BIRTHDAY = "birthday";                   //出生日期
    private static final String KEY_IS_AUTHENTICATED = "isAuthenticated";   //认证标识
    private static final String KEY_EXT_STR = "extstr";
    /**
     * Used only by the log line in activate.
     */
    private static final String TAG = LogUtil.makeLogTag("SDKApi");
    private static final String KEY_TIME = "time";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_CONNECT_TYPE = "connecttype";
    private static final String KEY_TPSDK_VID = "tpsdkvid";
    private static final String KEY_TPSDK_VNAME = "tpsdkvname";
    private static final String KEY_PACKET_NAME = "packetname";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_APP_NAME = "appname";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_MODEL = "model";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_PF = "pf";
    private static final String KEY_MAC = "mac";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_SYS_VERSION_CODE = "sysversioncode";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TARGET_SDK_VERSION = "targetsdkversion";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_PACKETID = "packetid";
    private static final String KEY_APPID = "appid";
    private static final String KEY_COOPERATION_ID = "cooperationid";
    private static final String KEY_WXQQ = "wxqq";
    private static final String KEY_NET_TYPE = "nettype";
    private static final String KEY_UPDATE_TYPE = "updatetype";
    private static final String KEY_FILE_SIZE = "filesize";
    private static final String KEY_LOGIN_UID = "loginuid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VALIDATE_CODE = "validatecode";
    private static final String KEY_PROTOCOL = "protocol";                   //接口协议
    private static final String KEY_PLAT = "plat";
    private static final String KEY_IOS_FLAG = "iosflag";
    private static final String KEY_SIGN = "sign";                           //签名信息
    private static final String KEY_OPENID = "openid";                       //用户开放ID
    private static final String KEY_TOKEN = "token";                         //登录验证token
    private static final String KEY_PASSWORD = "password";                   //玩家账号密码
    private static final String KEY_LEVEL = "level";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_PFKEY = "pfkey";
    private static final String KEY_OPENKEY = "openkey";
    private static final String KEY_PAYTOKEN = "paytoken";
    private static final String KEY_TXFLAG = "txflag";
    private static final String KEY_ZONE_ID = "zoneid";


    /**
     * 激活设备
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void activate(final Context context, final ResultCallback<ActivateResult> callback) {
        // When the device is already marked activated, onSuccess(null) runs synchronously on the
        // caller's thread, so callbacks must accept a null ActivateResult.
        if (AppHelper.isActivated(context)) {
            LogUtil.w(TAG, "activate: 设备已激活,无需再次激活");
            callback.onSuccess(null);
            return;
        }

        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_ACTIVATE));
        // This signature covers only the protocol, app ID, device code and sign key (see
        // buildSign).
        params.put(KEY_SIGN, buildSign(context, ApiUrls.PROTOCOL_ACTIVATE));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new ActivationRequest(context, ApiUrls.PROTOCOL_ACTIVATE, callback).execute(params);
            }
        });
    }

    /**
     * init and initSdk share requestInit and differ only in the protocol code. Both codes route to
     * the init address.
     */
    public static void init(final Context context, final ResultCallback<InitData> callback) {
        requestInit(context, ApiUrls.PROTOCOL_INIT, callback);
    }

    public static void initSdk(final Context context, final ResultCallback<InitData> callback) {
        requestInit(context, ApiUrls.PROTOCOL_INIT_SDK, callback);
    }

    private static void requestInit(final Context context, final int protocol, final ResultCallback<InitData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(protocol));
        params.put(KEY_SIGN, buildSign(context, protocol));
        // The privacy tip switch is sent as "1" or "0", next to the current privacy version from
        // PrivacyManager.
        params.put(KEY_PPT_OPEN, SdkConfigs.getInstance(context).isEnablePrivacyTip() ? "1" : "0");
        params.put(KEY_PPT_VERSION, String.valueOf(PrivacyManager.getInstance().getPrivacyVersion()));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new InitRequest(context, protocol, callback).execute(params);
            }
        });
    }

    /**
     * Joins protocol|appId|deviceCode|signKey and digests the result. For example, protocol
     * 120030, app ID "A", device code "D" and key "K" give the digest of "120030|A|D|K". Because
     * the device code is part of the input, the same app produces a different signature on each
     * device. A null field is appended as the text "null" by StringBuilder.
     */
    private static String buildSign(Context context, int protocol) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        StringBuilder builder = new StringBuilder();
        builder.append(protocol).append("|");              //协议名
        builder.append(data.getAppId()).append("|");       //应用ID
        builder.append(DeviceInfo2.getDeviceCode(context)).append("|"); //设备唯一码
        builder.append(data.getSignKey());
        return CryptoUtil.digest(builder.toString());
    }


    public static void login(final Context context, final SuperLogin login, final ResultCallback<UserData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_LOGIN));
        // The username comes from login.getUn(1000), exactly as that method returns it.
        params.put(KEY_USERNAME, login.getUn(1000));
        params.put(KEY_NICKNAME, login.getNick());
        params.put(KEY_OPENID, login.getOpenId());
        params.put(KEY_TOKEN, login.getToken());
        params.put(KEY_TIME, String.valueOf(login.getTimestamp()));
        params.put(KEY_EXT_STR, login.getExtendParam());
        // The boolean is flattened to "1"/"0"; birthday is passed through as given.
        params.put(KEY_IS_AUTHENTICATED, login.isAuthenticated() ? "1" : "0");
        params.put(KEY_BIRTHDAY, login.getBirthday());

        runAsync(new Runnable() {
            @Override
            public void run() {
                // The tourist flag goes to LoginRequest2 directly rather than into the parameters.
                new LoginRequest2(context, ApiUrls.PROTOCOL_LOGIN, login.isTourist(), callback).execute(params);
            }
        });
    }

    public static void pay(final Context context, final PayInfo payInfo, final String extStr, final String channelInfo,
                           final int payType, final ResultCallback<OrderData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_PAY));
        // Overwrites the cooperationid already set by fillBaseParams. When native pay is
        // available, the native pay code replaces the numeric channel ID.
        params.put(KEY_COOPERATION_ID, getPayChannelId(context));
        params.put(KEY_OPENID, DataManager.getInstance().getUserData(context).getOpenId());
        params.put(KEY_APP_SERVER_ID, payInfo.getServerId());
        params.put(KEY_PRODUCT_ID, payInfo.getProductId());
        // The price is a float in yuan, converted to whole fen by toFen.
        params.put(KEY_PAY_BILL, toFen(payInfo.getPrice()));
        params.put(KEY_CUSTOM_INFO, payInfo.getOrder());
        params.put(KEY_EXT_STR, extStr);
        // The signature covers the same order number and server ID that are sent as parameters.
        // Any later change to either one makes the signature stop matching them.
        params.put(KEY_SIGN, buildPaySign(context, ApiUrls.PROTOCOL_PAY, payInfo.getOrder(), payInfo.getServerId()));
        params.put(KEY_PAY_TYPE, String.valueOf(payType));
        params.put(KEY_CHANNEL_INFO, channelInfo);

        runAsync(new Runnable() {
            @Override
            public void run() {
                // OrderRequest also receives the game's order number, separately from the
                // parameter map.
                new OrderRequest(context, ApiUrls.PROTOCOL_PAY, payInfo.getOrder(), callback).execute(params);
            }
        });
    }

    /**
     * Extends buildSign's four fields with the pay channel ID, open ID, order number and server
     * ID, in that fixed order, joined by "|". The channel ID comes from the same getPayChannelId
     * call pay() uses, so the signed and sent values agree.
     */
    private static String buildPaySign(Context context, int protocol, String orderNum, String serverId) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        StringBuilder builder = new StringBuilder();
        builder.append(protocol).append("|");
        builder.append(data.getAppId()).append("|");
        builder.append(DeviceInfo2.getDeviceCode(context)).append("|");
        builder.append(data.getSignKey()).append("|");
        builder.append(getPayChannelId(context)).append("|");
        builder.append(data.getUserData().getOpenId()).append("|");
        builder.append(orderNum).append("|");
        builder.append(serverId);
        return CryptoUtil.digest(builder.toString());
    }

    // 元转分
    private static String toFen(float amount) {
        // new BigDecimal(float) takes the exact binary value of the float. For 0.1f that is
        // 0.100000001490116119384765625; times 100 it is 10.0000001490116..., and rounding half up
        // gives "10". So small float noise is removed by the rounding to zero decimals.
        return new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Parses the decimal text exactly: "6.005" becomes 600.5, which rounds to "601". A null or
     * non-numeric amount throws on the caller's thread before any request is queued.
     */
    private static String toFenString(String amount) {
        return new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Returns NativePayManager.PAY_TYPE_CODE when native pay is available, otherwise the channel
     * ID as text.
     */
    private static String getPayChannelId(Context context) {
        if (NativePayManager.isNativePayAvailable(context)) {
            return NativePayManager.PAY_TYPE_CODE; //直接填写原生支付渠道号
        }
        return String.valueOf(ChannelManager.getInstance().getChannelId(context));
    }

    public static void reportRoleInfo(final Context context, final CollectInfo info, boolean updateFlag,
                                      final ResultCallback<CollectResult> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_ROLE_REPORT));
        params.put(KEY_OPENID, DataManager.getInstance().getUserData(context).getOpenId());
        params.put(KEY_DATA_FLAG, String.valueOf(info.getDataType()));
        params.put(KEY_SERVER_ID, info.getServerId());
        params.put(KEY_ROLE_ID, info.getRoleId());
        params.put(KEY_ROLE_NAME, info.getRoleName());
        // The level is sent only when the data type is 1; any other type sends "0".
        params.put(KEY_LEVEL, String.valueOf(info.getDataType() == 1 ? info.getRoleLevel() : 0));
        params.put(KEY_EXTEND, info.getExtend());
        // This call sends no signature; updateFlag is flattened to "1"/"0".
        params.put(KEY_FLAG, updateFlag ? "1" : "0");

        runAsync(new Runnable() {
            @Override
            public void run() {
                new DataRequest(context, ApiUrls.PROTOCOL_ROLE_REPORT, callback).execute(params);
            }
        });
    }

    /**
     * Reports an order for a separate pay flow in which the caller supplies all account tokens. No
     * signature is added.
     */
    public static void tencentPay(final Context context, float amount, String orderNum, String openId, String pf, String pfKey,
                                  String payToken, String openKey, int txFlag, String zoneId, int wxqq, String cooperationId,
                                  int payType, final ResultCallback<Void> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_TX_PAY));
        // The caller's cooperationId replaces the base channel ID, and pf below replaces the base
        // platform value.
        params.put(KEY_COOPERATION_ID, cooperationId);
        params.put(KEY_ORDER_NUM, orderNum);
        params.put(KEY_OPENID, openId);
        params.put(KEY_PAY_BILL, toFen(amount));
        params.put(KEY_PFKEY, pfKey);
        params.put(KEY_PAYTOKEN, payToken);
        params.put(KEY_OPENKEY, openKey);
        params.put(KEY_PF, pf);
        params.put(KEY_TXFLAG, String.valueOf(txFlag));
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_WXQQ, String.valueOf(wxqq));
        params.put(KEY_PAY_TYPE, String.valueOf(payType));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new FastReportRequest(context, ApiUrls.PROTOCOL_TX_PAY, callback).execute(params);
            }
        });
    }

    /**
     * Uses the same token fields as tencentPay but sends no amount, order number or signature.
     */
    public static void queryTxBalance(final Context context, String openId, String pf, String pfKey, String payToken,
                                      String openKey, String zoneId, int wxqq, final ResultCallback<TxBalance> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_TX_BALANCE));
        params.put(KEY_OPENID, openId);
        params.put(KEY_PFKEY, pfKey);
        params.put(KEY_PAYTOKEN, payToken);
        params.put(KEY_OPENKEY, openKey);
        params.put(KEY_PF, pf);
        params.put(KEY_ZONE_ID, zoneId);
        params.put(KEY_WXQQ, String.valueOf(wxqq));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new BalanceRequest(context, ApiUrls.PROTOCOL_TX_BALANCE, callback).execute(params);
            }
        });
    }

    /**
     * count and interval go to PayQueryRequest, not into the parameters, so any repeated querying
     * is handled inside that request.
     */
    public static void checkOrder(final Context context, String openId, final String orderNum, final int count,
                                  final long interval, final ResultCallback<PayResult> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_CHECK_ORDER));
        params.put(KEY_OPENID, openId);
        params.put(KEY_ORDER_NUM, orderNum);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayQueryRequest(context, ApiUrls.PROTOCOL_CHECK_ORDER, orderNum, count, interval, callback).execute(params);
            }
        });
    }

    public static void verifyIapOrder(final Context context, String openId, String orderNum, String bill,
                                      String iapData, String iapSign, final ResultCallback<Void> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_IAP_VERIFY));
        params.put(KEY_OPENID, openId);
        params.put(KEY_ORDER_NUM, orderNum);
        // The amount arrives as text in yuan and is converted with toFenString, not toFen.
        params.put(KEY_PAY_BILL, toFenString(bill));
        params.put(KEY_IAP_DATA, iapData);
        params.put(KEY_IAP_SIGN, iapSign);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoidRequest2(context, ApiUrls.PROTOCOL_IAP_VERIFY, callback).execute(params);
            }
        });
    }

    public static void queryProducts(final Context context, String plist, final ResultCallback<List<ProductInfo>> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_PRODUCT_LIST));
        // The product list is passed through StringUtil.encode before it is stored.
        params.put(KEY_PLIST, StringUtil.encode(plist));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new ProductListRequest(context, ApiUrls.PROTOCOL_PRODUCT_LIST, callback).execute(params);
            }
        });
    }

    public static void loginByPassword(final Context context, String username, String password,
                                       String openId, final ResultCallback<DataData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_LOGIN_PASSWORD));
        // buildSimpleSign covers only the app ID and sign key, so every password login from the
        // same app carries the same signature.
        params.put(KEY_SIGN, buildSimpleSign(context));
        params.put(KEY_OPENID, openId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new AccountLoginRequest(context, ApiUrls.PROTOCOL_LOGIN_PASSWORD, callback).execute(params);
            }
        });
    }

    public static void enableFlag(final Context context, String openId, final ResultCallback<Void> callback) {
        updateFlag(context, ApiUrls.FLAG_ON, openId, callback);
    }

    public static void disableFlag(final Context context, String openId, final ResultCallback<Void> callback) {
        updateFlag(context, ApiUrls.FLAG_OFF, openId, callback);
    }

    private static void updateFlag(final Context context, int flag, String openId, final ResultCallback<Void> callback) {
        // When the switch is off, the method returns without calling the callback, so a caller
        // waiting on it never hears back.
        if (!DataManager.getInstance().getInitData(context).isUpdateFlagEnabled()) return;

        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_UPDATE_FLAG));
        params.put(KEY_OPENID, openId);
        params.put(KEY_FLAG, String.valueOf(flag));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new SlowReportRequest(context, ApiUrls.PROTOCOL_UPDATE_FLAG, callback).execute(params);
            }
        });
    }

    /**
     * Digests "appId|signKey", for example "A|K"; it has no protocol or device field.
     */
    private static String buildSimpleSign(Context context) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        StringBuilder builder = new StringBuilder();
        builder.append(data.getAppId()).append("|");
        builder.append(data.getSignKey());
        return CryptoUtil.digest(builder.toString());
    }

    /**
     * Sends only the base fields and protocol, with no signature. The code routes to the init
     * address.
     */
    public static void queryPayList(final Context context, final ResultCallback<PayListData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_PAY_LIST));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayListRequest(context, ApiUrls.PROTOCOL_PAY_LIST, callback).execute(params);
            }
        });
    }


    /**
     * 上报下载结果
     *
     * @param context   上下文
     * @param type      功能类型
     * @param netType   网络类型
     * @param result    结果
     * @param totalSize 文件总大小
     * @param callback  结果回调
     */
    public static void reportDownload(final Context context, int type, int netType, int result, long totalSize,
                                      final ResultCallback<Void> callback) {
        // Like updateFlag, this returns silently with no callback when download reporting is
        // disabled.
        if (!DataManager.getInstance().getInitData(context).isDownloadReportEnabled()) {
            return;
        }

        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_DOWNLOAD_REPORT));
        params.put(KEY_TYPE, String.valueOf(type));
        params.put(KEY_NET_TYPE, String.valueOf(netType));
        params.put(KEY_UPDATE_TYPE, String.valueOf(result));
        params.put(KEY_FILE_SIZE, String.valueOf(totalSize));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoidRequest(context, ApiUrls.PROTOCOL_DOWNLOAD_REPORT, callback).execute(params);
            }
        });
    }


    public static void bindLoginUid(final Context context, int type, final String openId, String loginUid,
                                    final ResultCallback<Void> callback) {
        // Returns silently with no callback when binding is disabled in InitData.
        if (!DataManager.getInstance().getInitData(context).isBindLoginUidEnabled()) {
            return;
        }

        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_BIND_LOGIN_UID));
        params.put(KEY_OPENID, openId);
        params.put(KEY_LOGIN_UID, loginUid);
        params.put(KEY_TYPE, String.valueOf(type));

        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoidRequest(context, ApiUrls.PROTOCOL_BIND_LOGIN_UID, callback).execute(params);
            }
        });
    }

    /**
     * Unlike loginByPassword, this login adds no signature.
     */
    public static void loginByPhone(final Context context, String phone, String validateCode,
                                    final String openId, final ResultCallback<DataData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_LOGIN_PHONE));
        params.put(KEY_OPENID, openId);
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new AccountLoginRequest(context, ApiUrls.PROTOCOL_LOGIN_PHONE, callback).execute(params);
            }
        });
    }

    public static void changePassword(final Context context, String userId, String username,
                                      String password, final ResultCallback<Void> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_CHANGE_PASSWORD));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoidRequest(context, ApiUrls.PROTOCOL_CHANGE_PASSWORD, callback).execute(params);
            }
        });
    }

    public static void bindPhone(final Context context, String userId, String username, String phone,
                                 String validateCode, final ResultCallback<Void> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_BIND_PHONE));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        // The type is fixed at "1" here, while checkPhoneBind takes it as an argument.
        params.put(KEY_TYPE, "1");

        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoidRequest(context, ApiUrls.PROTOCOL_BIND_PHONE, callback).execute(params);
            }
        });
    }

    public static void checkPhoneBind(final Context context, String userId, String username,
                                      String phone, int type, final ResultCallback<PayData> callback) {
        final Map<String, String> params = newBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_CHECK_PHONE));
        params.put(KEY_USER_ID, userId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PHONE, phone);
        params.put(KEY_TYPE, String.valueOf(type));

        runAsync(new Runnable() {
            @Override
            public void run() {
                // PayRequest is reused here to deliver a PayData result for the phone check.
                new PayRequest(context, ApiUrls.PROTOCOL_CHECK_PHONE, callback).execute(params);
            }
        });
    }


    /**
     * 创建充值订单
     *
     * @param context  上下文
     * @param bill     充值金额(元)
     * @param callback 回调
     */
    public static void createOrder(final Context context, final int mode, float bill,
                                   final ResultCallback<NoticeBean> callback) {
        // fillUserParams adds the stored open ID, channel UID and token. The visitor flag below
        // comes from DataManager's user data.
        final Map<String, String> params = fillUserParams(context, newBaseParams(context));
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_CREATE_RECHARGE));
        params.put(KEY_MODE, String.valueOf(mode));
        params.put(KEY_BILL, toFen(bill)); //转成分
        params.put(KEY_VISITOR, DataManager.getInstance().getUserData(context).isTourist() ? "1" : "0");

        runAsync(new Runnable() {
            @Override
            public void run() {
                // mode == 1 is passed to LoginRequest as a boolean. Any other mode value gives
                // false.
                new LoginRequest(context, ApiUrls.PROTOCOL_CREATE_RECHARGE, mode == 1, callback).execute(params);
            }
        });
    }

    /**
     * 查询充值信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void queryRecharge(final Context context, final ResultCallback<NoticeBean> callback) {
        final Map<String, String> params = fillUserParams(context, newBaseParams(context));
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_QUERY_RECHARGE));
        params.put(KEY_VISITOR, DataManager.getInstance().getUserData(context).isTourist() ? "1" : "0");

        // This is the only call run with forceAsync false, so UserInfoRequest executes on the
        // caller's thread. All of its work finishes before queryRecharge returns.
        dispatch(new Runnable() {
            @Override
            public void run() {
                new UserInfoRequest(context, ApiUrls.PROTOCOL_QUERY_RECHARGE, callback).execute(params);
            }
        }, false);
    }

    /**
     * 提交实名认证信息
     *
     * @param name     姓名
     * @param idcardNo 身份证号
     * @param callback 结果回调
     */
    public static void submitRealName(String name, String idcardNo, final ResultCallback<AuthInfoBean> callback) {
        // The context comes from AppHelper.getContext() rather than from a parameter. That context
        // must be available before this is called.
        final Context context = AppHelper.getContext();
        final Map<String, String> params = fillUserParams(context, newBaseParams(context));
        params.put(KEY_PROTOCOL, String.valueOf(ApiUrls.PROTOCOL_REAL_NAME));
        params.put(KEY_REAL_NAME, name);
        params.put(KEY_ID_CARD, idcardNo);

        runAsync(new Runnable() {
            @Override
            public void run() {
                new ResultRequest(context, ApiUrls.PROTOCOL_REAL_NAME, callback).execute(params);
            }
        });
    }


    /*--------------------------------------------------------------------------------------------*/

    private static Map<String, String> newBaseParams(Context context) {
        // Passing null makes fillBaseParams create a new TreeMap, so each request owns its own
        // map. The Runnable captures that map.
        return fillBaseParams(context, null);
    }


    /**
     * When given a map, it writes every base key into it and overwrites earlier values. TreeMap
     * accepts null values, so a missing device field is stored as null.
     */
    private static Map<String, String> fillBaseParams(Context context, Map<String, String> params) {
        if (params == null) {
            params = new TreeMap<>();
        }
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        // Base channel ID. pay and tencentPay later overwrite this key with their own values.
        params.put(KEY_COOPERATION_ID, String.valueOf(ChannelManager.getInstance().getChannelId(context))); //渠道号
        params.put(KEY_TPSDK_VID, ChannelManager.getInstance().getTpSdkVersionId());            //渠道版本号
        params.put(KEY_TPSDK_VNAME, ChannelManager.getInstance().getTpSdkVersionName());        //渠道版本名称

        params.put(KEY_APPID, globalData.getAppId());                                //游戏ID
        params.put(KEY_PACKETID, globalData.getPacketId());
        params.put(KEY_TP_PACKET_ID, globalData.getTpPacketId());                    //子渠道包标识

        params.put(KEY_DEVICE_CODE, DeviceInfo2.getDeviceCode(context));     //设备唯一码
        params.put(KEY_IMEI, DeviceInfo2.getImei(context));                  //Android的IMEI
        params.put(KEY_IMSI, DeviceInfo2.getImsi(context));                  //Android的IMSI

        params.put(KEY_MAC, DeviceInfo2.getMacAddress(context));                    //mac地址
        params.put(KEY_SDK_VERSION_ID, String.valueOf(SdkInfo.SDK_VERSION_CODE)); //sdk版本ID

        params.put(KEY_SYS_VERSION_CODE, String.valueOf(SystemUtil.getSysVersionCode())); //系统版本号
        params.put(KEY_SYS_VERSION, SystemUtil.getSysVersion()); //系统版本名称
        params.put(KEY_APP_VERSION, AppInfo.getAppVersionName(context)); //游戏大版本号
        params.put(KEY_APP_VERSION_CODE, String.valueOf(AppInfo.getAppVersionCode(context))); //游戏迭代版本号
        params.put(KEY_APP_NAME, AppInfo.getAppName(context));
        params.put(KEY_PACKET_NAME, context.getPackageName());
        // pf and plat both come from getPlatform(). tencentPay and queryTxBalance later replace pf
        // with the caller's value.
        params.put(KEY_PF, DeviceInfo2.getPlatform());  //平台/系统信息

        params.put(KEY_LANGUAGE, DeviceInfo2.getLanguage());

        params.put(KEY_CONNECT_TYPE, DeviceInfo2.getConnectType(context)); //设备联网信息
        params.put(KEY_MODEL, DeviceInfo2.getModel()); //设备型号
        params.put(KEY_RESOLUTION, DeviceInfo2.getResolution(context)); //设备分辨率
        params.put(KEY_PLAT, DeviceInfo2.getPlatform());              //平台系统信息
        // Always "0" in this client.
        params.put(KEY_IOS_FLAG, "0");                              //IOS设备

        params.put(KEY_TARGET_SDK_VERSION, String.valueOf(SystemUtil.getTargetSdkVersion(context)));
        params.put(KEY_OAID, AppHelper.getOAID(context));
        params.put(KEY_UNI_ID, globalData.getUniId());

        return params;
    }


    /**
     * Needs a non-null map. It mutates that map and returns it, so it is chained after
     * newBaseParams.
     */
    private static Map<String, String> fillUserParams(Context context, Map<String, String> params) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);

        params.put(KEY_OPENID, globalData.getUserData().getOpenId());             //开放ID
        params.put(KEY_CHANNEL_UID, globalData.getUserData().getChannelUid());    //渠道UID
        params.put(KEY_TOKEN, globalData.getUserData().getToken());               //登录验证token

        return params;
    }


    /**
     * Every request except queryRecharge goes through here and runs on the shared executor.
     */
    private static void runAsync(Runnable action) {
        dispatch(action, true);
    }

    /**
     * A null action is ignored. With forceAsync true the action is queued on ThreadUtil's
     * executor; with false it runs immediately on the current thread.
     */
    private static void dispatch(Runnable action, boolean forceAsync) {
        if (action == null) {
            return;
        }

        if (forceAsync) {
            ThreadUtil.getExecutor().execute(action);
        } else {
            action.run();
        }
    }

}
