/*
 * One serializable object for the SDK's shared state: identifiers set at init, the init reply and
 * the settings derived from it, the current user and role, the pay list and the adult flag.
 * setInitData is the only place where state is derived rather than stored: it rebuilds urlConfig
 * and updates the app key from the reply. Two pairs of getters, getUserData/getUser and
 * getAppInfo/getAppConfig, return the same field, so a change made through one is seen through the
 * other.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * Everything the SDK keeps between calls and launches (DataManager saves it as "core_data"):
 * the game's ids from InitInfo, the init reply and the URLs and key it hands out, the user.
 */
public class GlobalData implements Serializable {

    /**
     * The fixed serialVersionUID keeps saved copies loadable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appId;

    private String signKey;

    private String packetId;

    private String tpPacketId;

    private String uniId;

    private boolean testMode;

    /** 2 = portrait, 1 = landscape (AppHelper.getOrientation). */
    private int orientation;

    private String initUrl;

    private InitData initData;

    private boolean initialized;

    private UserData userData;

    /**
     * Has no setter and no initial value, so it stays null until setInitData receives a non-null
     * reply.
     */
    private UrlConfig urlConfig;

    /**
     * appConfig is created here and has no setter, so getAppInfo and getAppConfig never return
     * null. roleInfo also starts non-null, but setRoleInfo can replace it with null.
     */
    private AppConfig appConfig = new AppConfig();

    private RoleInfo roleInfo = new RoleInfo();

    private PayListData payListData;

    private boolean adultFlag;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getTpPacketId() {
        return tpPacketId;
    }

    public void setTpPacketId(String tpPacketId) {
        this.tpPacketId = tpPacketId;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The init URL last used, without its query string. */
    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public InitData getInitData() {
        return initData;
    }

    /** Also takes over the URLs ("loginurl", "payurl", "anti") and the app key ("ak") of the reply. */
    public void setInitData(InitData initData) {
        this.initData = initData;
        // A null reply clears initData but keeps the previous urlConfig and app key.
        if (initData != null) {
            // A new UrlConfig is built on every call rather than updating the old one.
            urlConfig = new UrlConfig(initData.getLoginUrl(), initData.getPayUrl(), initData.getAnti());
            // The key is overwritten even when the reply's ak is null.
            appConfig.setAppKey(initData.getAk());
        }
    }

    public boolean isInitFinished() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public UserData getUserData() {
        return userData;
    }

    public UserData getUser() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public AppConfig getAppInfo() {
        return appConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public PayListData getPayListData() {
        return payListData;
    }

    public void setPayListData(PayListData payListData) {
        this.payListData = payListData;
    }

    public boolean isAdultFlag() {
        return adultFlag;
    }

    public void setAdultFlag(boolean adultFlag) {
        this.adultFlag = adultFlag;
    }
}
