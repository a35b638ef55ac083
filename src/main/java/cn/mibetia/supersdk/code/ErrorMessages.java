/*
 * Defines the integer result codes the SDK reports and turns a code into a localized message.
 * getMessage maps the code to a string-resource name through a switch, then looks that name up
 * with ResUtil using the application context. Any code without a case gets the unknown-error name.
 */
package cn.mibetia.supersdk.code;

import android.content.Context;

import cn.mibetia.supersdk.util.ResUtil;

public class ErrorMessages {

    //初始化相关
    public static final int INIT_OK = 100;
    public static final int OAUTH_ERR = 101;
    public static final int SERVER_ERR = 102;
    public static final int NETWORK_ERR = 103;
    public static final int NOT_INIT_ERR = 104;

    //登录相关
    public static final int LOGIN_CANCEL = 105;
    /**
     * These four codes, along with CODE_1029 and PAY_ERR, have no case in getMessageKey, so
     * getMessage returns the unknown-error text for them.
     */
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int NOT_LOGIN = 110;
    public static final int CODE_200 = 200;
    public static final int CODE_MINUS_100 = -100;
    public static final int RECEIVE_NULL_DATA = 1000;

    public static final int UNION_LOGIN_FAIL = 1007;

    //支付相关
    public static final int PAY_CHANNEL_UNAVAILABLE = 1008;
    public static final int CODE_1029 = 1029;
    /**
     * Payment results use values near the init and login codes, apart from
     * PAY_CHANNEL_UNAVAILABLE. A new code needs a value not used here, because two equal case
     * labels in getMessageKey would not compile.
     */
    public static final int PAY_OK = 108;
    public static final int PAY_ERR = 109;
    public static final int PAY_ORDER_OK = 112;
    public static final int PAY_ORDER_ERR = 113;
    public static final int PAY_CANCEL = 118;

    //网络
    public static final int NETWORK_DISCONNECTED = 2000;
    public static final int REQUEST_FAIL = 2001;
    public static final int JSON_PARSE = 2002;
    public static final int REQUEST_PARAM = 2003;

    public static final int ORDER_REPEAT = 3001;//订单重复

    public static final int NO_AD_SDK = 3002;

    public static final int INIT_FAIL = 114;

    public static final int LOGIN_FAIL = 115;

    /**
     * The context must not be null, since its application context is read first. For example, code
     * 3001 becomes the key super_string_error_order_repeat, and the string for that key is then
     * fetched.
     */
    public static String getMessage(Context context, int code) {
        return ResUtil.getString(context.getApplicationContext(), getMessageKey(code));
    }

    private static String getMessageKey(int code) {
        switch (code) {
            //初始化相关
            case INIT_OK:
                return "super_error_init_ok";
            case INIT_FAIL:
                return "super_error_init_fail";
            case NETWORK_ERR:
                return "super_error_network_err";
            case NOT_INIT_ERR:
                return "super_error_not_init_err";
            case LOGIN_FAIL:
                return "super_error_login_fail";
            case LOGIN_CANCEL:
                return "super_error_login_cancel";
            case PAY_OK:
                return "super_error_pay_ok";
            case PAY_ORDER_OK:
                return "super_error_pay_order_ok";
            case PAY_ORDER_ERR:
                return "super_error_pay_order_err";
            case OAUTH_ERR:
                return "super_error_oauth_err";
            case SERVER_ERR:
                return "super_error_server_err";
            // Key names do not share one prefix, so each must match its resource name exactly as
            // written.
            case NETWORK_DISCONNECTED:
                return "super_string_error_network_disconnected";
            case RECEIVE_NULL_DATA:
                return "super_string_error_receive_null_data";
            case REQUEST_FAIL:
                return "super_string_error_request_fail";
            case JSON_PARSE:
                return "super_string_error_json_parse";
            case REQUEST_PARAM:
                return "super_string_error_request_param";
            case ORDER_REPEAT:
                return "super_string_error_order_repeat";
            case NO_AD_SDK:
                return "super_error_no_ad_sdk";


            case PAY_CANCEL:
                return "super_error_pay_cancel";

            case UNION_LOGIN_FAIL:
                return "super_union_login_fail";

            case PAY_CHANNEL_UNAVAILABLE:
                return "super_pay_channel_unavailable";

            case NOT_LOGIN:
                return "super_error_not_login";

            // Also the result for codes from other sources that this class does not define.
            default:
                return "super_string_error_unknown";
        }
    }
}
