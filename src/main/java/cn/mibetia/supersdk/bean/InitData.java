/*
 * Holds the parsed init reply as plain fields, one per JSON key, and gives the rest of the SDK
 * getters named for what each value is used for. Several getters share one field. getUpdateFlag,
 * getUpdateType and getUpdateTiming all return updateFlag, and isOnlineReportEnabled and
 * isUpdateFlagEnabled both return ot, so a single server value drives each group. Only isAuthValid
 * and getNoticeMaxCount compute anything, and isEnableConvert returns a constant. The setters
 * store values exactly as given: no trimming, defaults or checks.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * The init reply (120031/220001), filled by InitDataParser. The comment on each field names the
 * JSON key it comes from; the getters read these fields under the names their callers use.
 */
public class InitData implements Serializable {

    /**
     * The object is saved inside GlobalData, so the fixed serialVersionUID keeps stored copies
     * loadable only while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** "content" */
    private String content;

    /** "url" */
    private String url;

    /** "updateflag" */
    private int updateFlag;

    /** "updateurl" */
    private String updateUrl;

    /** "tipinfo" */
    private String tipInfo;

    /** "callbackurl" */
    private String callbackUrl;

    /** "unionappid" */
    private String unionAppId;

    /** "unionappkey" */
    private String unionAppKey;

    /** "merid" */
    private String merId;

    /** "rate" */
    private int rate;

    /** "logflag" */
    private boolean logFlag;

    /** "itx" */
    private boolean itx;

    /** "currency" */
    private String currency;

    /** "buoyflag" */
    private boolean buoyFlag;

    /** "notice" */
    private int notice;

    /** "st" */
    private int st;

    /** "knurl" */
    private String knUrl;

    /** "nc" */
    private String nc;

    /** "nt" */
    private String noticeTitle;

    /** "gpurl" */
    private String gpUrl;

    /** "ap" */
    private String ap;

    /** "ak" */
    private String ak;

    /** "ad" */
    private boolean ad;

    /** "tu" */
    private boolean tu;

    /** "customamtflag" */
    private boolean customAmtFlag;

    /** "ot" */
    private boolean ot;

    /** "pf" */
    private boolean pf;

    /** "validflag" */
    private int validFlag;

    /** "p" */
    private String servicePhone;

    /** "gurl" */
    private String gUrl;

    /** "upurl" */
    private String upUrl;

    /** "ruf" */
    private boolean ruf;

    /** "rmdf" */
    private boolean rmdf;

    /** "pkey" */
    private String pKey;

    /** "loginurl" */
    private String loginUrl;

    /** "payurl" */
    private String payUrl;

    /** "fcm" */
    private boolean fcm;

    /** "xt" */
    private long xt;

    /** "anti" */
    private String anti;

    /** "areaid" */
    private String areaId;

    /** "pptpolicy", "pptversion", "pptprivacy", "pptregist" */
    private PrivacyConfig privacyConfig;

    /**
     * Stores the value as given. An empty string stays empty, and the notice getter returns it
     * unchanged.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /** "content": notice text */
    public String getNoticeContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** "url": notice URL */
    public String getNoticeUrl() {
        return url;
    }

    /**
     * Any integer is accepted. The getters below return it raw, so for example 5 reads as an
     * optional update.
     */
    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    /**
     * Returns the same raw value as getUpdateType and getUpdateTiming.
     */
    public int getUpdateFlag() {
        return updateFlag;
    }

    /** "updateflag": 0 none, 1 forced, other optional */
    public int getUpdateType() {
        // Example: 0 means no update, 1 a forced update, and 2 or 7 an optional one.
        return updateFlag;
    }

    /** "updateflag": reported by UpdataReportManager (1 -> 2, 2 -> 1) */
    public int getUpdateTiming() {
        return updateFlag;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    /** "tipinfo": update tip */
    public String getTipInfo() {
        return tipInfo;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public void setUnionAppKey(String unionAppKey) {
        this.unionAppKey = unionAppKey;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /** "rate": pay type rate multiplier */
    public int getRate() {
        return rate;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public void setItx(boolean itx) {
        this.itx = itx;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    /**
     * Stored raw and returned unchanged by getNoticeType, so values outside 0 to 4 pass through.
     */
    public void setNotice(int notice) {
        this.notice = notice;
    }

    /** "notice": 0 none; 1/2 init notice, 3/4 login notice (2 and 4 counted per day) */
    public int getNoticeType() {
        return notice;
    }

    public void setSt(int st) {
        this.st = st;
    }

    /** "st": 2: the next init starts at the alternate URL */
    public int getUrlMode() {
        return st;
    }

    public void setKnUrl(String knUrl) {
        this.knUrl = knUrl;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setGpUrl(String gpUrl) {
        this.gpUrl = gpUrl;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    /** "ak": app key, the request key (GlobalData.getAppInfo().getAppKey()) */
    public String getAk() {
        // GlobalData.setInitData copies this into its AppConfig. A later setAk here is not seen
        // there until setInitData runs again.
        return ak;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setTu(boolean tu) {
        this.tu = tu;
    }

    /** "tu": gates 303002 */
    public boolean isBindLoginUidEnabled() {
        return tu;
    }

    public void setCustomAmtFlag(boolean customAmtFlag) {
        this.customAmtFlag = customAmtFlag;
    }

    public void setOt(boolean ot) {
        this.ot = ot;
    }

    /** "ot": online-time report */
    public boolean isOnlineReportEnabled() {
        // Shares the ot field with isUpdateFlagEnabled, so switching ot off disables both at once.
        return ot;
    }

    /** "ot": gates the online-time flag 210001 */
    public boolean isUpdateFlagEnabled() {
        return ot;
    }

    public void setPf(boolean pf) {
        this.pf = pf;
    }

    /** "pf": the SDK's own cashier */
    public boolean isUseNativePay() {
        return pf;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    /** "validflag": real-name check switch, 1 = on */
    public boolean isAuthValid() {
        // Only exactly 1 counts as on. 0, 2 or a negative value all give false.
        return validFlag == 1;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setGUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public void setRuf(boolean ruf) {
        this.ruf = ruf;
    }

    /** "ruf": gates 303001 */
    public boolean isDownloadReportEnabled() {
        return ruf;
    }

    public void setRmdf(boolean rmdf) {
        this.rmdf = rmdf;
    }

    public void setPKey(String pKey) {
        this.pKey = pKey;
    }

    /** "pkey": reply key of the requests (md5, chars 16-32); raw key of 191209/191210 */
    public String getSecretKey() {
        return pKey;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /** "loginurl": user URL */
    public String getLoginUrl() {
        // GlobalData.setInitData reads this together with getPayUrl and getAnti to build its
        // UrlConfig.
        return loginUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setFcm(boolean fcm) {
        this.fcm = fcm;
    }

    /** "fcm": anti-addiction switch */
    public boolean isFcmEnabled() {
        return fcm;
    }

    /**
     * Stored as given, with no unit conversion; 0 or a negative value is kept as is.
     */
    public void setXt(long xt) {
        this.xt = xt;
    }

    /** "xt": anti-addiction heartbeat period, handed to ThreadUtil.sleep as is */
    public long getHeartbeatInterval() {
        return xt;
    }

    public void setAnti(String anti) {
        this.anti = anti;
    }

    /** "anti": anti-addiction (recharge) URL */
    public String getAnti() {
        return anti;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    /** "nc": the most times per day a counted notice (type 2 or 4) shows; 0 if not a number */
    public int getNoticeMaxCount() {
        // Examples: " 5 " trims to "5" and gives 5; "five" throws NumberFormatException and gives
        // 0. A null nc throws NullPointerException at trim, which is also caught, so a missing key
        // gives 0 too. A negative number is returned as it is.
        try {
            return Integer.parseInt(nc.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** No init key: the update always runs on the regular path. */
    public boolean isEnableConvert() {
        return false;
    }

    public PrivacyConfig getPrivacyConfig() {
        // Null until setPrivacyConfig has been called.
        return privacyConfig;
    }

    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }
}
