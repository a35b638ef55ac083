/*
 * Classifies the active network from ConnectivityManager's NetworkInfo. Every query goes through a
 * lookup that gives null on failure. Availability and mobile checks use only the connected flag
 * and type, while getNetworkType maps the type and mobile subtype onto a small set of labels.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity state from the active network.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {

    /**
     * Each constant carries the label that toString gives. DeviceInfo2's connect type is this
     * label.
     */
    public enum NetworkType {
        NETWORK_WIFI("wifi"), NETWORK_2G("2g"), NETWORK_3G("3g"), NETWORK_4G("4g"),
        NETWORK_NO("invalid"), NETWORK_UNKNOWN("unknown");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        /** "wifi", "2g", "3g", "4g", "invalid" or "unknown". */
        @Override
        public String toString() {
            return value;
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null from the service or the lookup counts as no network in every caller.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // Both no active network and a network that is still connecting give NETWORK_NO.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        // Ethernet is also reported as wifi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any other connection type, such as Bluetooth or VPN, gives unknown without looking at
        // the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN;
        // The subtype is the radio technology of the mobile connection, and each case group maps
        // it to a generation label.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G along with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            // Any subtype not listed, including ones newer than LTE, gives unknown.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
