/*
 * Serializable so it can be saved inside GlobalData. It holds only the app key, which
 * GlobalData.setInitData copies from InitData.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * App settings handed out by init. appKey ("ak") is the key requests are encrypted with.
 */
public class AppConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
