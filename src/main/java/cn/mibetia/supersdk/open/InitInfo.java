/*
 * Mutable settings bag that the game fills through setters before passing it to init. Fields left
 * unset stay null.
 */
package cn.mibetia.supersdk.open;

/**
 * What the game hands to SuperPlatform.init. debugMode follows AppHelper.isDebugMode: 0 is the
 * test environment, any other value production.
 */
public class InitInfo {

    private String appId;

    private String signKey;

    private String packetId;

    /**
     * Starts at 1, so the production environment is used unless setDebugMode(0) is called.
     */
    private int debugMode = 1;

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

    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }
}
