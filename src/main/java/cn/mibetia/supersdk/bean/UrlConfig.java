/*
 * Holds the three server base URLs from the init reply. They are set only by the constructor and
 * there are no setters, so other URLs need a new UrlConfig.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * The server URLs the init reply hands out: user (loginurl), pay (payurl) and recharge, i.e.
 * anti-addiction (anti).
 */
public class UrlConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userUrl;

    private String payUrl;

    private String rechargeUrl;

    public UrlConfig(String userUrl, String payUrl, String rechargeUrl) {
        this.userUrl = userUrl;
        this.payUrl = payUrl;
        this.rechargeUrl = rechargeUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }
}
