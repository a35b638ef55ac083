/*
 * Carries one login's fields. Nine are fixed by the constructor, and only nick and areaId change
 * later, through setters. Readers use getters, and getUn trims the un field to a length the caller
 * chooses.
 */
package cn.mibetia.supersdk.open;

/**
 * A login: the channel's (made by the channel's login screen, sent to the SDK server as 120032)
 * and the SDK's (handed to the game in onLoginSuccess, carrying the server's openId, token and sign).
 */
public class SuperLogin {

    private String openId;

    private String un;

    private long timestamp;

    private String token;

    private boolean tourist;

    private String extendParam;

    private String sign;

    private boolean authenticated;

    private String birthday;

    private String nick;

    /**
     * nick and areaId are not constructor arguments, so they stay null until their setters are
     * called.
     */
    private String areaId;

    public SuperLogin(String openId, String un, long timestamp, String token, boolean tourist,
                      String extendParam, String sign, boolean authenticated, String birthday) {
        this.openId = openId;
        this.un = un;
        this.timestamp = timestamp;
        this.token = token;
        this.tourist = tourist;
        this.extendParam = extendParam;
        this.sign = sign;
        this.authenticated = authenticated;
        this.birthday = birthday;
    }

    public String getOpenId() {
        return openId;
    }

    /** The user name, cut to at most maxLength characters. */
    public String getUn(int maxLength) {
        // A null un is returned as null and a short one unchanged. For un "abcdefghij" and
        // maxLength 6 the result is "abcdef". A negative maxLength with a non-null un makes
        // substring throw StringIndexOutOfBoundsException.
        if (un == null || un.length() <= maxLength) {
            return un;
        }
        return un.substring(0, maxLength);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public boolean isTourist() {
        return tourist;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public String getSign() {
        return sign;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        // token, sign, extendParam and nick are not part of this text.
        return "SuperLogin{openId='" + openId + "', un='" + un + "', timestamp=" + timestamp
                + ", tourist=" + tourist + ", authenticated=" + authenticated + ", birthday='" + birthday
                + "', areaId='" + areaId + "'}";
    }
}
