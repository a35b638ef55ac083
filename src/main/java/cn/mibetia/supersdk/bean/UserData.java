/*
 * Holds the logged-in SDK user: identity and session values (openId, timestamp, sign, token),
 * real-name and anti-addiction flags, and the extstr with its two split parts. Most getters return
 * their field as set. The exceptions are getAuthTip and isFcmLimited, which read realNameTip and
 * supRealName. The split of extstr is not done here: hasPayExtra only reports whether there is
 * text to split, and payExtra and extendParam stay null until a caller sets them.
 */
package cn.mibetia.supersdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The SDK user (login reply 120032, filled by UserDataParser), kept in GlobalData.
 */
public class UserData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openId;

    private long timestamp;

    private String sign;

    private String token;

    private String areaId;

    private String jsonExtra;

    /** "isAuthenticated" == 1: real-name verified. */
    private boolean auth;

    private String birthday;

    /** "extstr": "payExtra;extendParam". */
    private String extStr;

    private String channelUid;

    /** "realnametip": the text the real-name dialog shows (getAuthTip). */
    private String realNameTip;

    /** "suprealname" == 1: the user falls under the anti-addiction rules (isFcmLimited). */
    private boolean supRealName;

    private String payExtra;

    private String extendParam;

    /**
     * Set on its own; nothing in this class ties it to NoticeBean's tourist flag.
     */
    private boolean tourist;

    /** Last anti-addiction status (NoticeBean.getStatus): 1 = limited, heartbeat runs. */
    private int fcmStatus;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(String jsonExtra) {
        this.jsonExtra = jsonExtra;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    /** An extstr is there to be split into payExtra and extendParam. */
    public boolean hasPayExtra() {
        // True only for non-null, non-empty extStr; it does not check that the text holds the ';'
        // separator.
        return !TextUtils.isEmpty(extStr);
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setRealNameTip(String realNameTip) {
        this.realNameTip = realNameTip;
    }

    /**
     * Reads realNameTip, the value stored by setRealNameTip.
     */
    public String getAuthTip() {
        return realNameTip;
    }

    public void setSupRealName(boolean supRealName) {
        this.supRealName = supRealName;
    }

    /**
     * Reads supRealName, not fcmStatus. A user whose fcmStatus is still 0 can therefore be limited
     * here.
     */
    public boolean isFcmLimited() {
        return supRealName;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    /**
     * 0 until a status is stored, which also stands for off.
     */
    public int getFcmStatus() {
        return fcmStatus;
    }

    public void setFcmStatus(int fcmStatus) {
        this.fcmStatus = fcmStatus;
    }
}
