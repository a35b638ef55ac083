/*
 * Maps each numeric protocol code to the base address its request should be sent to, and picks
 * fixed init and interface addresses for test or production builds. getUrlForProtocol reads its
 * addresses from the GlobalData held by DataManager, so it only returns real addresses once that
 * data has been filled. getInitUrl and getInterfaceUrl work from the constants alone. A JVM system
 * property named "supersdk.server" overrides whatever those two would pick. isInitProtocol singles
 * out the three init-type codes so callers can treat them apart.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.core2.DataManager;

public class ApiUrls {

    /**
     * Sent as the "flag" parameter by SdkApi.updateFlag: enableFlag sends 1 and disableFlag sends
     * 0.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /**
     * Protocol codes are sent as the "protocol" parameter. Every code needs a case in
     * getUrlForProtocol, or it resolves to an empty string.
     */
    static final int PROTOCOL_ACTIVATE = 120030;     //激活
    static final int PROTOCOL_INIT = 120031;         //客户端初始化
    static final int PROTOCOL_LOGIN = 120032;        // 登录
    static final int PROTOCOL_PAY = 120033;          // 统一支付单下单
    static final int PROTOCOL_ROLE_REPORT = 120034;  // 上报角色信息

    static final int PROTOCOL_IAP_VERIFY = 120044;    //IAP订单校验
    static final int PROTOCOL_PRODUCT_LIST = 120045;  //商品列表查询

    /**
     * These are private and used only as cases that route to the pay address.
     */
    private static final int PROTOCOL_GROUP_A1 = 120037;
    private static final int PROTOCOL_GROUP_A2 = 120038;
    private static final int PROTOCOL_GROUP_A3 = 120039;

    static final int PROTOCOL_TX_PAY = 120040;      //快速下单上报（腾讯专用）
    static final int PROTOCOL_TX_BALANCE = 120041;  //腾讯余额查询

    static final int PROTOCOL_CHECK_ORDER = 120042; //支付结果查询



    /*--------------------------------------------------------------------------------------------*/

    static final int PROTOCOL_LOGIN_PASSWORD = 200001;
    static final int PROTOCOL_UPDATE_FLAG = 210001;
    static final int PROTOCOL_INIT_SDK = 220001;  //初始化SDK

    static final int PROTOCOL_PAY_LIST = 230001;  //查询支付渠道列表
    static final int PROTOCOL_REAL_NAME = 230002; //提交实名认证信息

    /**
     * The 3030xx codes do not share one address. The download report goes to the init address and
     * the other five go to the user address.
     */
    static final int PROTOCOL_DOWNLOAD_REPORT = 303001;
    static final int PROTOCOL_BIND_LOGIN_UID = 303002;
    static final int PROTOCOL_LOGIN_PHONE = 303003;
    static final int PROTOCOL_CHANGE_PASSWORD = 303004;
    static final int PROTOCOL_BIND_PHONE = 303005;
    static final int PROTOCOL_CHECK_PHONE = 303006;

    /**
     * These two route to the separate recharge address.
     */
    static final int PROTOCOL_CREATE_RECHARGE = 191209;
    static final int PROTOCOL_QUERY_RECHARGE = 191210;


    /*--------------------------------------------------------------------------------------------*/

    //测试地址
    private static final String URL_DEV_INIT = "https://devpaycenter.sdk.example/SuperSDK-Init/superv300";

    //测试地址备用
    private static final String URL_DEV_INIT_BACKUP = "https://devpaycenter.sdk.example/SuperSDK-Init/superv300";

    //正式地址
    private static final String URL_PROD_INIT = "https://duoinitsupersdk.sdk.example/superv300";

    //正式地址备用
    private static final String URL_PROD_INIT_BACKUP = "https://duoinitsupersdk.sdk.example/superv300";


    //测试地址
    private static final String URL_DEV_INTERFACE = "http://dev.paycenter.sdk.example/SuperSDK-Interface/superv300";

    //正式地址
    private static final String URL_CWMOB_INIT = "http://initsupersdk.mirror.example/superv300";

    /**
     * Looks up GlobalData on every call, so a newly stored address config applies to the next
     * request. Init-group codes read getInitUrl() directly, while user, pay and recharge codes go
     * through getUrlConfig(). A code with no case, such as 999, returns "" rather than null.
     */
    public static String getUrlForProtocol(Context context, int protocol) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        String url = "";
        switch (protocol) {
            case PROTOCOL_ACTIVATE:
            case PROTOCOL_INIT:
            case PROTOCOL_INIT_SDK:
            case PROTOCOL_DOWNLOAD_REPORT:
            case PROTOCOL_PAY_LIST:
                url = data.getInitUrl();
                break;

            case PROTOCOL_LOGIN:
            case PROTOCOL_ROLE_REPORT:
            case PROTOCOL_LOGIN_PASSWORD:
            case PROTOCOL_UPDATE_FLAG:
            case PROTOCOL_BIND_LOGIN_UID:
            case PROTOCOL_LOGIN_PHONE:
            case PROTOCOL_CHANGE_PASSWORD:
            case PROTOCOL_BIND_PHONE:
            case PROTOCOL_CHECK_PHONE:
                url = data.getUrlConfig().getUserUrl();
                break;

            case PROTOCOL_PAY: //统一下单
            case PROTOCOL_IAP_VERIFY:
            case PROTOCOL_PRODUCT_LIST:
            case PROTOCOL_REAL_NAME: //提交实名认证信息
            case PROTOCOL_GROUP_A1:
            case PROTOCOL_GROUP_A2:
            case PROTOCOL_GROUP_A3:
            case PROTOCOL_TX_PAY:
            case PROTOCOL_TX_BALANCE:
            case PROTOCOL_CHECK_ORDER:
                url = data.getUrlConfig().getPayUrl();
                break;

            case PROTOCOL_CREATE_RECHARGE:
            case PROTOCOL_QUERY_RECHARGE:
                url = data.getUrlConfig().getRechargeUrl();
                break;
        }
        return url;
    }

    /**
     * Chooses between the dev and production init constants by testMode alone.
     */
    public static String getInitUrl(Context context, boolean testMode, boolean alt) {
        String url;
        if (testMode) {
            url = ApiUrls.URL_DEV_INIT;
        } else {
            url = ApiUrls.URL_PROD_INIT;
        }

        // Returns the property value if it is set and the chosen constant otherwise, so a set
        // property wins in both test and production mode.
        return System.getProperty("supersdk.server", url);
    }

    /**
     * Four outcomes: test with alt gives the dev interface address, test without alt gives the dev
     * init address, production with alt gives the mirror init address, and production without alt
     * gives the production init address.
     */
    public static String getInterfaceUrl(Context context, boolean testMode, boolean alt) {
        String url;
        if (testMode) {
            if (alt)
                url = ApiUrls.URL_DEV_INTERFACE;
            else
                url = ApiUrls.URL_DEV_INIT;
        } else {
            if (alt)
                url = ApiUrls.URL_CWMOB_INIT;
            else
                url = ApiUrls.URL_PROD_INIT;
        }

        return System.getProperty("supersdk.server", url);
    }

    /**
     * True only for 120030, 120031 and 220001. PROTOCOL_PAY_LIST and PROTOCOL_DOWNLOAD_REPORT also
     * use the init address but return false here.
     */
    public static boolean isInitProtocol(int protocol) {
        switch (protocol) {
            case PROTOCOL_ACTIVATE:
            case PROTOCOL_INIT:
            case PROTOCOL_INIT_SDK:
                return true;
        }
        return false;
    }


}
