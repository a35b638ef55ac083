/*
 * Static helpers that read device, app, network, display and locale details from Android system
 * services, Build constants and system properties read through SystemPropertiesCompat.
 * getDeviceInfo bundles many of them into one ordered map by calling getIMEI, getIMSI,
 * getMacAddress and getDeviceID. getNetWorkType relies on the private isFastMobileNetwork to label
 * mobile links. getIMEI, getIMSI, getMacAddress and getNetType catch every exception and return
 * fixed fallback values. The display readers need an Activity context and otherwise return zero or
 * "0*0". No state is kept between calls.
 */
package cn.mibetia.supersdk.channel.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.SystemPropertiesCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 类DeviceInfo.java的实现描述：设备信息，包括IMEI号，IMSI，网络类型，SIM卡状态
 */
public class DeviceInfo {

    /**
     * Returns the constant "1" on every call without reading any device state.
     */
    public static String getPlatType() {
        return "1";
    }

    /**
     * 获取默认浏览器的ActivityInfo
     */
    public static ActivityInfo getBrowserApp(Context context) {
        // Matches only activities that accept a VIEW intent with DEFAULT and BROWSABLE categories
        // for a bare http URI, which means apps able to open web links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(Uri.parse("http://"), null);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        // Takes the first entry the package manager lists. With several such apps installed this
        // is not necessarily a user-chosen default. It returns null when nothing resolves.
        if (list.size() > 0) {
            return list.get(0).activityInfo;
        }
        return null;
    }

    public static String getDeviceID(Context context) {
        // Returns the ANDROID_ID setting exactly as read, so a null result is passed on unchanged.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIp() {
        try {
            // Walks every interface and each of its addresses and returns the first address that
            // is not loopback. Depending on enumeration order this can be an IPv4 or an IPv6
            // literal. No such address, or a logged SocketException, yields the empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            cn.mibetia.supersdk.util.LogUtil.d("TAG", ex.toString());
        }
        return "";
    }

    /**
     * @Title: getDeviceInfo
     * @Description: 获取设备硬件信息
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        // A LinkedHashMap keeps insertion order. Iteration therefore lists app fields first, then
        // versions, identifiers and system properties, in the order they are put below.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("AppName", AppInfo.getAppName(context));
        map.put("PackageName", context.getPackageName());
        map.put("Process", AppInfo.getProcessName(context));
        // A fresh SimpleDateFormat is created per call, so no instance of that non-thread-safe
        // class is shared. The time is formatted in the device's default time zone.
        map.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            map.put("AppVersionCode", String.valueOf(pi.versionCode));
            map.put("AppVersionName", pi.versionName);
        } catch (Exception e) {
            map.put("AppVersionCode", "-1");
            map.put("AppVersionName", "unknown");
        }
        // These two entries are fixed literals and do not depend on the device or the app.
        map.put("hostversioncode", String.valueOf(430));
        map.put("hostversionname", "4.3.0");
        // Each system-property name is reused as its map key, with "unknown" passed as the default
        // argument to SystemPropertiesCompat.get.
        map.put("ro.product.device", SystemPropertiesCompat.get("ro.product.device", "unknown"));
        map.put("ro.build.version.release", SystemPropertiesCompat.get("ro.build.version.release", "unknown"));
        map.put("ro.build.version.sdk", SystemPropertiesCompat.get("ro.build.version.sdk", "unknown"));
        // The identifier helpers substitute "0" or "0:0:0:0:0:0" when a value is unavailable.
        // DeviceID alone can be null, because getDeviceID returns the raw setting.
        map.put("IMEI", getIMEI(context));
        map.put("IMSI", getIMSI(context));
        map.put("MacAddress", getMacAddress(context));
        map.put("DeviceID", getDeviceID(context));
        map.put("Board", SystemPropertiesCompat.get("ro.product.board", "unknown"));
        map.put("gsm.version.baseband", SystemPropertiesCompat.get("gsm.version.baseband", "unknown"));
        map.put("ro.bootloader", SystemPropertiesCompat.get("ro.bootloader", "unknown"));
        map.put("ro.product.brand", SystemPropertiesCompat.get("ro.product.brand", "unknown"));
        map.put("ro.product.cpu.abi", SystemPropertiesCompat.get("ro.product.cpu.abi", "unknown"));
        map.put("ro.product.cpu.abi2", SystemPropertiesCompat.get("ro.product.cpu.abi2", "unknown"));
        map.put("ro.product.cpu.abilist", SystemPropertiesCompat.get("ro.product.cpu.abilist", "unknown"));
        map.put("ro.product.cpu.abilist32", SystemPropertiesCompat.get("ro.product.cpu.abilist32", "unknown"));
        map.put("ro.product.cpu.abilist64", SystemPropertiesCompat.get("ro.product.cpu.abilist64", "unknown"));
        map.put("ro.build.display.id", SystemPropertiesCompat.get("ro.build.display.id", "unknown"));
        map.put("ro.build.fingerprint", SystemPropertiesCompat.get("ro.build.fingerprint", "unknown"));
        map.put("ro.hardware", SystemPropertiesCompat.get("ro.hardware", "unknown"));
        map.put("ro.build.host", SystemPropertiesCompat.get("ro.build.host", "unknown"));
        map.put("ro.build.id", SystemPropertiesCompat.get("ro.build.id", "unknown"));
        map.put("ro.product.manufacturer", SystemPropertiesCompat.get("ro.product.manufacturer", "unknown"));
        map.put("ro.product.model", SystemPropertiesCompat.get("ro.product.model", "unknown"));
        map.put("ro.product.name", SystemPropertiesCompat.get("ro.product.name", "unknown"));
        map.put("ro.product.locale", SystemPropertiesCompat.get("ro.product.locale", "unknown"));
        map.put("ro.board.platform", SystemPropertiesCompat.get("ro.board.platform", "unknown"));
        map.put("ro.build.tags", SystemPropertiesCompat.get("ro.build.tags", "unknown"));
        map.put("ro.build.type", SystemPropertiesCompat.get("ro.build.type", "unknown"));
        map.put("ro.build.user", SystemPropertiesCompat.get("ro.build.user", "unknown"));
        map.put("ro.build.version.codename", SystemPropertiesCompat.get("ro.build.version.codename", "unknown"));
        map.put("ro.build.version.incremental", SystemPropertiesCompat.get("ro.build.version.incremental", "unknown"));

        return map;
    }

    public static int getHeight(Context context) {
        // Only an Activity reaches a WindowManager. Any other context, such as an Application,
        // returns 0. Height is read from the default display's metrics.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) context;
            (activity.getWindowManager().getDefaultDisplay()).getMetrics(dm);
            return dm.heightPixels;

        }
        return 0;
    }

    /**
     * 得到设备的IMEI号
     */
    public static String getIMEI(Context context) {

        // Starts at "0". The device ID replaces it only when StringUtil.isEmpty rejects it as not
        // empty. Any exception, such as a null service or a refused permission's
        // SecurityException, is swallowed and leaves "0".
        TelephonyManager mTelephonyMgr = null;
        String imei = "0";
        try {
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = mTelephonyMgr.getDeviceId();
            if (!StringUtil.isEmpty(id)) {
                imei = id;
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 得到设备的IMSI号
     */

    public static String getIMSI(Context context) {
        // Same pattern as getIMEI, applied to the subscriber ID, with "0" as the fallback.
        String imsi = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String strImsi = telephonyManager.getSubscriberId();
            if (!StringUtil.isEmpty(strImsi)) {
                imsi = strImsi;
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    public static String getLocalLanguage() {
        //获取本地区域信息
        Locale locale = Locale.getDefault();
        // The match ignores case. For example, a zh_CN locale gives "CN" and returns "2", zh_TW
        // returns "3", and en_US or an empty country returns "1".
        String country = locale.getCountry();
        //2=简体中文,3=繁体中文,1=其它语言
        String local = "1";
        if (StringUtil.isEmpty(country)) {
            local = "1";
        } else if (country.equalsIgnoreCase("CN")) {
            local = "2";
        } else if (country.equalsIgnoreCase("TW")) {
            local = "3";
        } else {
            local = "1";
        }
        return local;
    }

    /**
     * 得到设备的MAC地址
     */
    public static String getMacAddress(Context context) {
        // This placeholder is returned when the Wi-Fi service or connection info is missing, when
        // the reported MAC is empty, or when any exception occurs.
        String mac = "0:0:0:0:0:0";
        try {
            String strMac = null;
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            strMac = wifiInfo.getMacAddress();
            if (!StringUtil.isEmpty(strMac)) {
                mac = strMac;
            }
        } catch (Exception e) {
        }
        return mac;
    }

    public static String getMake() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        // Joins the manufacturer and Build.MODEL with a single space.
        return getMake() + " " + Build.MODEL;
    }

    //得到网络连接类型
    public static int getNetType(Context context) {
        // Returns the ConnectivityManager type constant of the active network, and only when that
        // network reports itself available. A null network, an unavailable one, or any exception
        // gives -1.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return activeNetworkInfo.getType();
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 检测当的网络（WIFI、3G/2G）状态
     *
     * @return 网络类型，未连接时为空字符串
     */
    public static String getNetWorkType(Context context) {
        // Unlike getNetType, this requires isConnected and catches nothing. It yields "WIFI",
        // "3G", "2G", "Wap", or "" for no connection or any other type name.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String strNetworkType = "";
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                strNetworkType = "WIFI";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // A default proxy host marks the mobile link as "Wap". Only without a proxy does
                // isFastMobileNetwork choose between "3G" and "2G". For example, LTE with no proxy
                // is reported as "3G".
                String proxyHost = Proxy.getDefaultHost();
                strNetworkType =
                        TextUtils.isEmpty(proxyHost) ?
                                (isFastMobileNetwork(context) ? "3G" : "2G") : "Wap";
            }
        }
        return strNetworkType;
    }

    /**
     * 返回分辨率
     */
    public static String getResolution(Context context) {
        // Width comes first. For example, a 1080 by 1920 portrait Activity gives "1080*1920".
        // Non-Activity contexts keep "0*0".
        String resolution = "0*0";
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) context;
            (activity.getWindowManager().getDefaultDisplay()).getMetrics(dm);

            resolution = dm.widthPixels + "*" + dm.heightPixels;
        }
        return resolution;
    }

    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 检测当前手机是否有SIM卡
     *
     * @return true 表示可用
     */
    public static Boolean getSimCardState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as true. Absent, locked or unknown SIM states give false.
        // The Boolean returned here is never null.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * @Title: getSysVersionCode
     * @Description: 获取当前系统版本号
     */
    public static int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @Title: getSysVersionName
     * @Description: 获取当前系统版本号的Str
     */
    public static String getSysVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 服务商信息
     */
    public static String getCarriers(Context context) {
        // A Wi-Fi connection returns "WiFi" at once, without reading the IMSI.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return "WiFi";
        } else {
            try {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = telManager.getSubscriberId();
                if (null != imsi) {
                    // Three groups of IMSI prefixes map to three fixed carrier names. A non-null
                    // IMSI that matches none returns "". A null IMSI or any exception returns
                    // "other".
                    if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                        return "中国移动";
                    } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                        return "中国联通";
                    } else if (imsi.startsWith("46003")) {
                        return "中国电信";
                    } else {
                        return "";
                    }
                } else {
                    return "other";
                }
            } catch (Exception e) {
                return "other";
            }
        }
    }

    /**
     * @Title: getWidth
     * @Description: 获取宽度
     */
    public static int getWidth(Context context) {
        // Same rules as getHeight: an Activity context is required, and otherwise the result is 0.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) context;
            (activity.getWindowManager().getDefaultDisplay()).getMetrics(dm);
            return dm.widthPixels;
        }
        return 0;
    }

    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The cases listed with faster rates return true: the EVDO and HSPA families, UMTS, EHRPD
        // and LTE. GPRS, EDGE, CDMA, 1xRTT, IDEN, UNKNOWN and any type code not listed fall to
        // false.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD: // API level 11
                return true; // ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // API level 9
                return true; // ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP: // API level 13
                return true; // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN: // API level 8
                return false; // ~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE: // API level 11
                return true; // ~ 10+ Mbps
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }
}
