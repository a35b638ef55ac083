/*
 * Declares what a channel module offers on top of SdkModule: channel identity and partner id,
 * capability flags paired with matching actions or values, channel SDK version strings, a
 * packet-id file setting, and extra data to attach to a payment.
 */
package cn.mibetia.supersdk.api2;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;

/**
 * <p>Sdk渠道功能接口定义</p>
 *
 */
public interface ChannelSdk extends SdkModule {
    /*
     * 渠道类型及对接方式接口
     */
    ChannelType getChannelType();

    int getThirdPartnerId();

    int getThirdPartnerId(Context ctx);

    String getThirdPartnerName();

    /*
     * 身份证实名认证
     */
    boolean isChannelSupportIDVerify(Context ctx);

    /**
     * Answers through the callback rather than a return value, so callers get the VerifyResult
     * later.
     */
    void doChannelIDVerify(Context ctx, SimpleCallback<VerifyResult> callback);

    /*
     * 渠道扩展信息
     */
    String getChannelSdkVersionCode();

    String getChannelSdkVersionName();

    /*
     * 渠道发码方式替代
     */
    boolean isReadChannelPacketIdFromFile(Context ctx);

    String getChannelPacketIdFileName(Context ctx);

    /*
     * 角色信息部分
     */
    boolean needEwRoleInfo();

    /*
     * 浮标支持
     */
    boolean isSupportFloat();

    /*
     * 支付需要
     */
    String getChannelPayExtra(Activity activity, PayInfo payInfo);
}
