/*
 * Gathers device identifiers and environment values into strings for the SDK. Telephony and
 * network reads are each wrapped so that any exception, such as a refused permission, gives "" or
 * false. getDeviceId prefers ANDROID_ID and otherwise keeps a random id in PreferenceStore under
 * "device_uuid", so it stays the same until those preferences are cleared. getConnectType depends
 * on NetworkUtils for its value.
 */
package cn.mibetia.supersdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device fields. Values the system withholds (no permission, no SIM) come back as "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo2 {
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /** ANDROID_ID, or a random id kept in the preferences when the system gives none. */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // An empty ANDROID_ID, or one equal to this fixed value, falls through to the stored
        // random id.
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) return id;
        PreferenceStore ps = PreferenceStore.getInstance(context);
        id = ps.getString(KEY_DEVICE_UUID);
        if (TextUtils.isEmpty(id)) {
            // Removing the dashes leaves 32 hex characters. The id is saved right away, so later
            // calls read back the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            ps.putString(KEY_DEVICE_UUID, id);
        }
        return id;
    }

    public static String getDeviceCode(Context context) {
        // Gives the same value as getDeviceId, including the stored fallback.
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null from the resolver is turned into "", which getDeviceId then treats as absent.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            // Any exception from this call, such as one for a missing permission, is caught below
            // and gives "".
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        try {
            int state = telephony(context).getSimState();
            // Only the absent and unknown states count as having no SIM. States such as PIN
            // required or locked count as present.
            return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCarrier(Context context) {
        try {
            String name = telephony(context).getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Hardware address of wlan0, as "aa:bb:cc:dd:ee:ff". */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, in any letter case, is looked at. The method
                // returns at the first match, so other interfaces never contribute.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // An interface with no hardware address gives "" at once, without checking the
                // remaining interfaces.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // The formatter prints a negative byte as unsigned, so -1 gives "ff" and six
                    // bytes give 17 characters with colons.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list
        }
        return "";
    }

    /** First non-loopback IPv4 address. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are checked in the order the system lists them.
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses gives "".
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interface list
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getLanguage() {
        // This is the language code of the default locale, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getConnectType(Context context) {
        // Gives the enum's label, such as "wifi" or "invalid", not the constant name.
        return NetworkUtils.getNetworkType(context).toString();
    }

    /** "width*height" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 screen gives "1080*2340". The values follow the current resources, so
        // they can change with rotation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
