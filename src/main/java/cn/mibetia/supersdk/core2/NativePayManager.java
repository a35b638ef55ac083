/*
 * Static entry points for the native payment path: deciding whether it is available, querying the
 * pay list, creating an order through PayManager, opening the order as a pay page or a WAP link,
 * and turning an activity result into success, cancel or fail notices on ChannelManager. Results
 * from SdkApi and PayManager are re-posted to the UI thread through AppHelper.runOnUiThread, and
 * an empty error message is replaced by the ErrorMessages text for its code. openPayPage needs the
 * OrderData that startPay delivers, and onPayResult takes the request code, result code and Intent
 * of an activity result. The class holds no state of its own.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayRequest;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 原生支付管理器
 * 
 * 负责处理原生支付相关功能：
 * 1. 检测原生支付是否可用
 * 2. 查询支付列表
 * 3. 启动支付流程
 * 4. 打开不同类型的支付页面
 * 5. 处理支付结果
 */
public class NativePayManager {

    /**
     * TAG
     */
    private static final String TAG = LogUtil.makeLogTag("NativePayManager");

    public static final String PAY_TYPE_CODE = "1246";

    /**
     * 支付完成请求码
     */
    public static final int PAY_FINISHED_REQUEST_CODE = 666;

    /**
     * 检测原生支付是否可用
     * 
     * 检测逻辑：
     * 1. 检查是否启用原生支付（isUseNativePay）
     * 2. 检查是否安装了支付插件
     * 
     * @param activity Activity上下文
     * @return true - 原生支付可用，false - 不可用
     */
    public static boolean isNativePayAvailable(Context activity) {
        // The || short-circuits, so the plugin directory is only inspected when isUseNativePay is
        // false; getInitData's result is used with no null check.
        InitData data = DataManager.getInstance().getInitData(activity);
        return data.isUseNativePay() || hasInstalledPayPlugin(activity);
    }

    /**
     * 检测是否安装了支付插件
     * 
     * 检测步骤：
     * 1. 检查存储权限
     * 2. 检查插件目录是否存在
     * 3. 验证插件目录不为空
     * 4. 验证插件文件完整性（通过文件名MD5验证）
     * 
     * @param activity Activity上下文
     * @return true - 已安装插件，false - 未安装
     */
    private static boolean hasInstalledPayPlugin(Context activity) {
        // 检查存储权限，没有权限不能读取插件目录
        if (!PermissionHelper.hasStorageRWPermission(activity)) {
            // Returning early here means no file-system access happens at all without storage
            // read/write permission.
            return false;
        }

        // 检查插件目录是否存在
        File checkedFile = null;
        // The path must exist and be a directory; a plain file with that name counts as no plugin
        // installed.
        File file = new File(FilePaths.PAY_PLUGIN_DIR);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }

        // 获取插件目录下的文件列表
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read, and both null and an empty
        // array leave checkedFile null; only the first entry is examined, and File.listFiles gives
        // no ordering guarantee, so with several files which one is checked is not fixed.
        if (files != null && files.length > 0) {
            checkedFile = files[0];
        }

        // 如果没有找到插件文件，返回false
        if (checkedFile == null) {
            return false;
        }
        
        // 验证文件完整性：计算文件名（去掉后4个字符）的MD5值并与预期值比较
        try {
            // The last four characters of the name are dropped before hashing, so a file named
            // "plugin.jar" is hashed as "plugin"; the hex MD5 must equal the fixed string exactly,
            // and a name shorter than four characters makes substring throw, which the catch turns
            // into false.
            return CryptoUtil.md5(
                    checkedFile.getName().substring(0, checkedFile.getName().length() - 4)).equals(
                    "490fadf94938a334b6823235fefb5d6c");
        } catch (Exception e) {
            // 计算失败，返回false
            return false;
        }
    }

    /**
     * 查询支付列表
     * 
     * 调用SDK接口查询可用的支付渠道列表
     * 回调在UI线程中执行
     * 
     * @param activity Activity上下文
     * @param callback 结果回调，在UI线程中执行
     */
    public static void queryPayList(final Context activity, final ResultCallback<PayListData> callback) {
        // SdkApi's untyped callback is adapted here: success casts the value to PayListData, and
        // both outcomes are posted to the UI thread before reaching the caller.
        SdkApi.queryPayList(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                // If SdkApi delivers another type, the cast throws on SdkApi's calling thread
                // before anything is posted, so the caller's callback is never invoked.
                handleSuccess((PayListData) value);
            }

            /**
             * 成功回调处理
             * 在UI线程中执行成功回调
             */
            public void handleSuccess(final PayListData payList) {
                // The request is still sent when callback is null; only delivery of the result is
                // skipped.
                if (null != callback) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // payList is captured as final, so the runnable hands the caller the
                            // same object later on the UI thread.
                            callback.onSuccess(payList);
                        }
                    });
                }
            }

            /**
             * 错误回调处理
             * 在UI线程中执行错误回调，包含错误码和错误信息
             */
            @Override
            public void onError(final int code, final String message) {
                if (null != callback) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty check runs inside the posted runnable, and the lookup uses
                            // the context passed to queryPayList, not AppHelper's.
                            String errorMsg = StringUtil.isEmpty(message) 
                                ? ErrorMessages.getMessage(activity, code) 
                                : message;
                            callback.onError(code, errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 启动支付流程
     * 
     * 完整流程：
     * 1. 构建支付信息对象（PayInfo）
     * 2. 获取支付扩展字段（payExtra）
     * 3. 调用PayManager启动支付
     * 4. 返回订单数据
     * 
     * @param activity Activity上下文
     * @param param 支付请求参数
     * @param callback 结果回调，返回订单数据
     */
    public static void startPay(final Context activity, PayRequest param, final ResultCallback<OrderData> callback) {
        // 构建支付信息对象
        PayInfo payInfo = new PayInfo();
        // Only price, order and server id are copied from PayRequest. PayManager then receives
        // this PayInfo, the pay extra of the current user from DataManager, null as the fourth
        // argument, and the pay type's code; its untyped result is cast to OrderData and posted to
        // the UI thread the same way as in queryPayList.
        payInfo.setPrice(param.getPrice());
        payInfo.setOrder(param.getOrder());
        payInfo.setServerId(param.getServerId());
        
        // 调用PayManager启动支付
        PayManager.startPay(activity, payInfo, DataManager.getInstance().getUserData(activity).getPayExtra(), null,
                param.getPayType().getTypeCode(), new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                // As in queryPayList, a value of the wrong type throws here before any post, so
                // the caller hears nothing.
                handleSuccess((OrderData) value);
            }

            /**
             * 成功回调处理
             * 在UI线程中执行成功回调
             */
            public void handleSuccess(final OrderData orderData) {
                if (null != callback) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(orderData);
                        }
                    });
                }
            }

            /**
             * 错误回调处理
             * 在UI线程中执行错误回调
             */
            @Override
            public void onError(final int code, final String message) {
                // A null callback drops the error silently; otherwise an empty message is swapped
                // for the ErrorMessages text for the code, looked up with the context passed to
                // startPay.
                if (null != callback) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String errorMsg = StringUtil.isEmpty(message) 
                                ? ErrorMessages.getMessage(activity, code) 
                                : message;
                            callback.onError(code, errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 打开支付页面
     * 
     * 根据订单数据打开支付页面（WPActivity）
     * 
     * @param activity Activity上下文
     * @param requestCode 请求码，用于Activity返回结果
     * @param param 支付请求参数
     * @param orderData 订单数据
     */
    public static void openPayPage(Context activity, int requestCode, PayRequest param, OrderData orderData) {
        // orderData must be non-null: URL, params, callback, order and method all come from it,
        // while param supplies only the pay type's display name; requestCode is handed through
        // unchanged.
        WPActivity.start(
                activity,
                requestCode,
                param.getPayType().getTypeName(),
                orderData.getUrl(),
                orderData.getParams(),
                orderData.getCallback(),
                orderData.getOrder(),
                orderData.getMethod()
        );
    }

    /**
     * 打开支付宝WAP支付
     * 
     * 使用Intent.ACTION_VIEW打开支付链接
     * 
     * @param activity Activity上下文
     * @param param 支付链接参数
     */
    public static void openAliPayWap(Activity activity, final String param) {
        // The link is logged at debug level before the activity check, so it appears in logs even
        // when nothing is opened.
        LogUtil.d(TAG, "doAliPay_Wap2SDK: param: %s", param);
        // A null or finishing activity returns with no pay result reported to ChannelManager.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 构建Intent打开支付链接
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
        // If no app can handle the VIEW intent, the method returns silently with no dialog and no
        // failure notice, unlike openWechatPayWap.
        if (AppInfo.canHandleIntent(activity, intent)) {
            // 在UI线程中执行跳转
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // startActivity is used with no request code, so this path never produces a
                    // result for onPayResult.
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 打开微信WAP支付
     * 
     * 打开微信支付链接
     *
     * @param activity Activity上下文
     * @param param 支付链接参数（微信支付URL）
     * @param payFinishedRequestCode 跳转时使用的请求码
     */
    public static void openWechatPayWap(Activity activity, final String param, final int payFinishedRequestCode) {
        // As with the Alipay link, the link is logged before the activity is checked.
        LogUtil.d(TAG, "doWechatPay_Wap: param: %s", param);

        if (activity == null || activity.isFinishing()) {
            // Like openAliPayWap, an unusable activity reports nothing to ChannelManager.
            return;
        }

        // Here both the resolvability check and the launch run inside the UI-thread runnable,
        // whereas openAliPayWap checks before posting.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 构建Intent打开微信支付链接
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                // If the caller passes PAY_FINISHED_REQUEST_CODE (666), the returning result
                // reaches onPayResult's first branch, which shows the finished dialog whatever
                // resultCode and Intent come back.
                if (AppInfo.canHandleIntent(activity, intent)) {
                    // 使用带request_code跳转，以便在onActivityResult中获取用户付款结果
                    activity.startActivityForResult(intent, payFinishedRequestCode);
                } else {
                    // 无法处理支付链接，提示用户
                    SDKDialog.showWithButton(
                            activity,
                            ResUtil.getString(activity, "super_wechat_pay_fail"),
                            ResUtil.getString(activity, "super_close"),
                            new DialogInterface.OnClickListener() {
                                // The dialog's only button is the way out of this path: it reports
                                // failure with a null message and then finishes the host activity.
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // 用户关闭提示，通知支付失败并关闭Activity
                                    dialog.dismiss();
                                    NativePayManager.notifyPayFail(activity, null);
                                    activity.finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * 处理支付结果
     *
     * @param activity Activity上下文
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent数据
     * @param payFinishedRequestCode 支付完成请求码
     */
    public static void onPayResult(final Activity activity, int requestCode, int resultCode, Intent data, final int payFinishedRequestCode) {
        // 处理支付完成页面返回的结果
        if (requestCode == PAY_FINISHED_REQUEST_CODE) {
            // The request code is tested before data, so for 666 a null Intent and any resultCode
            // are ignored; the dialog text is formatted from the "super_pay_finished" resource
            // with the service phone from InitData.
            InitData initData = DataManager.getInstance().getInitData(activity);
            String msg = ResUtil.formatString(activity, "super_pay_finished", initData.getServicePhone());
            SDKDialog.show(activity, msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 确认：标记支付成功并关闭Activity
                            dialog.dismiss();
                            // Success is reported only when the dialog button is pressed, not when
                            // the result arrives, and the activity stays open until then.
                            notifyPaySuccess(activity);
                            activity.finish();
                        }
                    });
            return;
        }

        // For any other request code a missing Intent counts as failure, with no toast, and the
        // activity is finished at once.
        if (data == null) {
            // 没有返回数据，按支付失败处理
            notifyPayFail(activity, null);
            activity.finish();
            return;
        }

        // Matching ignores case and is done on the literals, so a null or missing extra is safe
        // and falls to the failure branch; for example "SUCCESS" counts as success, "Cancel" as
        // cancel, and "" as failure.
        String payResult = data.getStringExtra(WPActivity.EXTRA_PAY_RESULT);
        if ("success".equalsIgnoreCase(payResult)) {
            // 支付成功
            notifyPaySuccess(activity);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            // 支付取消
            notifyPayCancel(activity);
            // Cancel and failure each show a toast, while success shows none, and neither did the
            // no-Intent branch above.
            ToastUtil.show(activity, ResUtil.getString(activity, "super_pay_cancel"));
        } else {
            // 支付失败
            notifyPayFail(activity, null);
            ToastUtil.show(activity, ResUtil.getString(activity, "super_pay_fail"));
        }

        // Every branch except 666 finishes the activity right after notifying; for 666 the
        // activity is finished only once the dialog is confirmed.
        activity.finish();
    }

    /**
     * 按数量格式化文本
     * 
     * - 文本以数字开头：数量为1时直接返回文本，否则返回"数量x文本"
     * - 其他情况：返回"数量文本"
     * 
     * @param prefix 文本
     * @param value 数量
     * @return 格式化后的字符串
     */
    public static String formatPrice(String prefix, long value) {
        // 文本以数字开头时，用"x"连接数量，数量为1时不显示数量
        if (isNumericPrefixed(prefix)) {
            // The value-1 shortcut applies only to text starting with a digit: ("60 Gems", 1)
            // gives "60 Gems" and ("60 Gems", 3) gives "3x60 Gems", while ("Gems", 1) gives
            // "1Gems" and ("Gems", 3) gives "3Gems".
            if (value == 1) {
                return prefix;
            } else {
                return value + "x" + prefix;
            }
        }

        // 否则直接拼接数量与文本
        return value + prefix;
    }

    /**
     * 检测文本是否以数字开头
     * 使用正则表达式匹配
     * 
     * @param prefix 文本
     * @return true - 以数字开头，false - 不以数字开头
     */
    private static boolean isNumericPrefixed(String prefix) {
        // The pattern is compiled on every call. matches() needs the whole string, and because "."
        // does not match line breaks by default, text such as "60\nGems" returns false; an empty
        // string returns false, and a null prefix throws from matcher.
        return Pattern.compile("^(\\d+)(.*)").matcher(prefix).matches();
    }

    /**
     * 通知支付取消
     * 
     * @param activity Activity上下文（当前未使用）
     */
    public static void notifyPayCancel(Context activity) {
        ChannelManager.getInstance().notifyPayCancel();
    }

    /**
     * 通知支付失败
     * 
     * @param activity Activity上下文（当前未使用）
     * @param msg 失败信息
     */
    public static void notifyPayFail(Context activity, String msg) {
        // msg may be null, and every call in this class passes null.
        ChannelManager.getInstance().notifyPayFail(msg);
    }

    /**
     * 通知支付成功
     * 
     * @param activity Activity上下文（当前未使用）
     */
    public static void notifyPaySuccess(Context activity) {
        ChannelManager.getInstance().notifyPaySuccess();
    }
}
