/*
 * Maps the init response into an InitData bean one field at a time, with parseObject delegating to
 * parseInitData. Integer flags become booleans, and the notice title falls back to a string
 * resource. A PrivacyConfig is attached only when both a policy URL and a positive version are
 * present. The inherited context serves both the resource lookup and ChannelManager's channel id.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InitDataParser extends BaseParser {

    private static final String TAG = LogUtil.makeLogTag(InitDataParser.class.getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseInitData(json);
    }

    public InitDataParser(final Context context, final int type,
                          final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Unlike parseObject, this method declares no checked exception, so every read goes through
     * JsonUtil accessors instead of the throwing JSONObject getters.
     */
    protected InitData parseInitData(final JSONObject json) {
        final InitData data = new InitData();
        data.setContent(JsonUtil.getString(json, "content"));
        data.setUrl(JsonUtil.getString(json, "url"));
        data.setUpdateFlag(JsonUtil.getInt(json, "updateflag"));
        data.setUpdateUrl(JsonUtil.getString(json, "updateurl"));
        data.setTipInfo(JsonUtil.getString(json, "tipinfo"));
        data.setCallbackUrl(JsonUtil.getString(json, "callbackurl"));
        data.setUnionAppId(JsonUtil.getString(json, "unionappid"));
        data.setUnionAppKey(JsonUtil.getString(json, "unionappkey"));
        data.setMerId(JsonUtil.getString(json, "merid"));
        // The rate is stored as an int here; PayListParser reads it back through DataManager and
        // multiplies each pay type's typerate by it.
        data.setRate(JsonUtil.getInt(json, "rate"));
        // 设置是否打印日志
        data.setLogFlag(JsonUtil.getInt(json, "logflag") ==1);
        // Only exactly 1 yields true here and in the other == 1 flags below, so a value of 2 or -1
        // reads as false.
        data.setItx(JsonUtil.getInt(json, "itx") ==1);
        data.setCurrency(JsonUtil.getString(json, "currency"));
        // 设置是否显示浮标
        data.setBuoyFlag(JsonUtil.getInt(json, "buoyflag") ==1);
        data.setNotice(JsonUtil.getInt(json, "notice"));
        data.setSt(JsonUtil.getInt(json, "st"));
        data.setKnUrl(JsonUtil.getString(json, "knurl"));
        data.setNc(JsonUtil.getString(json, "nc"));

        String noticeTitle = JsonUtil.getString(json, "nt");
        // TextUtils.isEmpty is true for both a null and an empty "nt", so in either case the
        // "super_notice" resource string is used as the title.
        if (TextUtils.isEmpty(noticeTitle)) {
            noticeTitle = ResUtil.getString(context, "super_notice");
        }
        data.setNoticeTitle(noticeTitle);
        data.setGpUrl(JsonUtil.getString(json, "gpurl"));
        data.setAp(JsonUtil.getString(json, "ap"));
        data.setAk(JsonUtil.getString(json, "ak"));
        data.setAd(JsonUtil.getInt(json, "ad") ==1);
        data.setTu(JsonUtil.getInt(json, "tu") ==1);
        // 控制自定义金额是否展示
        data.setCustomAmtFlag(JsonUtil.getInt(json, "customamtflag") == 1);
        data.setOt(JsonUtil.getInt(json, "ot") ==1);
        data.setPf(JsonUtil.getInt(json, "pf") ==1);
        // validflag stays an int rather than a boolean, so callers see the full server value.
        data.setValidFlag(JsonUtil.getInt(json, "validflag"));
        // 设置客服电话
        data.setServicePhone(JsonUtil.getString(json, "p"));
        data.setGUrl(JsonUtil.getString(json, "gurl"));
        data.setUpUrl(JsonUtil.getString(json, "upurl"));
        data.setRuf(JsonUtil.getInt(json, "ruf") == 1);
        data.setRmdf(JsonUtil.getInt(json, "rmdf") == 1);
        data.setPKey(JsonUtil.getString(json, "pkey"));
        data.setLoginUrl(JsonUtil.getString(json, "loginurl"));
        data.setPayUrl(JsonUtil.getString(json, "payurl"));
        data.setFcm(JsonUtil.getInt(json, "fcm") == 1);
        // xt is read as a long, so values beyond int range are kept.
        data.setXt(JsonUtil.getLong(json, "xt"));
        data.setAnti(JsonUtil.getString(json, "anti"));
        // 游戏所属的区域
        data.setAreaId(JsonUtil.getString(json, "areaid"));

        String pptPolicy = JsonUtil.getString(json, "pptpolicy");
        // pptversion defaults to 0 when absent, which fails the > 0 check below and skips the
        // privacy config.
        int pptVersion = JsonUtil.getInt(json, "pptversion", 0);
        // 设置隐私版本
        if(!TextUtils.isEmpty(pptPolicy) && (pptVersion > 0)) {
            PrivacyConfig privacyConfig = new PrivacyConfig();
            privacyConfig.setVersion(pptVersion);
            privacyConfig.addPolicyUrl(pptPolicy);
            // pptprivacy and pptregist are not checked, so an empty value still goes into the
            // config once the policy URL and version pass.
            privacyConfig.setPrivacyUrl(JsonUtil.getString(json, "pptprivacy"));
            privacyConfig.addRegistUrl(JsonUtil.getString(json, "pptregist"));
            data.setPrivacyConfig(privacyConfig);
        }

        // 渠道 1055 且无更新时，强制给出升级提示
        int channelId = ChannelManager.getInstance().getChannelId(context);
        if (channelId == 1055 && data.getUpdateFlag() == 0) {
            data.setUpdateFlag(2);
            data.setTipInfo("检测到新版本！");
            data.setUpdateUrl("https://download.example/AppDownload/testUpdate/update_demo.apk");
        }

        return data;
    }
}
