/*
 * Holds one privacy agreement version and moves it between JSON text and fields. parse builds an
 * instance from text, serialize writes it back, and toString returns the same JSON. Agreement
 * pages are appended through addPolicyUrl and addRegistUrl, so their order in agreementUrls is the
 * order of those calls. Because org.json's put drops a key whose value is null, unset strings
 * vanish from serialize's output and come back as null from parse, so a round trip keeps nulls as
 * nulls.
 */
package cn.mibetia.supersdk.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A privacy agreement version: the agreement pages (policy and registration agreement), the privacy
 * page, and the app name shown with them. Stored as the JSON of serialize(), which is also the form
 * of the asset supersdk/privacy/config:
 * {"version":1,"appName":"..","privacyUrl":"..","privacyPath":"..","agreementUrls":["..",".."]}
 */
public class PrivacyConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int version;

    private ArrayList<String> agreementUrls = new ArrayList<String>();

    private String appName;

    private String privacyUrl;

    private String privacyPath;

    public PrivacyConfig() {
    }

    /**
     * Copies the URL list, so adding to one config's agreementUrls does not change the other's.
     */
    public PrivacyConfig(PrivacyConfig other) {
        this.version = other.version;
        this.agreementUrls = new ArrayList<String>(other.agreementUrls);
        this.appName = other.appName;
        this.privacyUrl = other.privacyUrl;
        this.privacyPath = other.privacyPath;
    }

    /** Null for null, empty or unreadable text. */
    public static PrivacyConfig parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Any JSON error, including one inside the URL loop, lands in the catch, so the caller
        // gets null, never a half-filled config.
        try {
            JSONObject json = new JSONObject(text);
            PrivacyConfig config = new PrivacyConfig();
            // A missing version gives 0 and a missing string gives null; for
            // {"version":2,"agreementUrls":["a","b"]} the result has version 2, null names and the
            // list [a, b].
            config.version = json.optInt("version", 0);
            config.appName = json.optString("appName", null);
            config.privacyUrl = json.optString("privacyUrl", null);
            config.privacyPath = json.optString("privacyPath", null);
            JSONArray urls = json.optJSONArray("agreementUrls");
            if (urls != null) {
                for (int i = 0; i < urls.length(); i++) {
                    config.agreementUrls.add(urls.getString(i));
                }
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public String serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("version", version);
            json.put("appName", appName);
            json.put("privacyUrl", privacyUrl);
            json.put("privacyPath", privacyPath);
            json.put("agreementUrls", new JSONArray(agreementUrls));
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** "pptpolicy": the policy page, first agreement page. */
    public void addPolicyUrl(String policyUrl) {
        // It is the first agreement page only if called before addRegistUrl.
        addAgreementUrl(policyUrl);
    }

    /** "pptregist": the registration agreement page. */
    public void addRegistUrl(String registUrl) {
        addAgreementUrl(registUrl);
    }

    private void addAgreementUrl(String url) {
        // Null and empty URLs are skipped; duplicates are not, so adding the same URL twice lists
        // it twice.
        if (!TextUtils.isEmpty(url)) {
            agreementUrls.add(url);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getAgreementUrls() {
        // Returns the live list; changes to it change this config and its serialized form.
        return agreementUrls;
    }

    public void setAgreementUrls(List<String> agreementUrls) {
        // Null becomes an empty list, and any other list is copied, so the caller's list stays
        // separate.
        this.agreementUrls = agreementUrls == null ? new ArrayList<String>() : new ArrayList<String>(agreementUrls);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /** "pptprivacy": the privacy page. */
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyPath() {
        return privacyPath;
    }

    public void setPrivacyPath(String privacyPath) {
        this.privacyPath = privacyPath;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
