/*
 * Lazily fetches device identifiers from DeviceInfo2 and keeps each one in its own static field,
 * so later calls reuse the first non-empty answer for the life of the process. Every getter
 * follows the same check-then-fill pattern with the context from AppHelper, except getModel, which
 * passes no context. There is no way to clear a cached value, so a changed identifier, such as a
 * new IP address, is not seen once one has been stored.
 */
package cn.mibetia.supersdk.core2;

import android.text.TextUtils;

import cn.mibetia.supersdk.util.DeviceInfo2;

/**
 * 设备信息缓存管理类
 * 提供设备标识信息的缓存读取功能，避免重复调用设备信息获取方法
 */
public class DeviceInfoCache {
    // ========== 静态缓存变量 ==========
    
    private static String deviceId;      // 设备ID缓存
    private static String imsi;          // IMSI缓存（国际移动用户识别码）
    private static String macAddress;    // MAC地址缓存
    private static String androidId;     // Android ID缓存
    private static String model;         // 设备型号缓存
    private static String ipAddress;     // IP地址缓存

    /** 私有构造函数，防止实例化工具类 */
    private DeviceInfoCache() {
    }

    /**
     * 获取缓存的设备ID
     * 缓存为空时重新获取并缓存，否则直接返回缓存值
     * @return 设备唯一标识
     */
    public static String getDeviceId() {
        // 检查缓存是否为空，为空则重新获取并缓存
        if (TextUtils.isEmpty(deviceId)) {
            // TextUtils.isEmpty treats both null and "" as empty, so if DeviceInfo2 returns
            // either, nothing useful is cached and the lookup runs again on every call until a
            // real value comes back.
            deviceId = DeviceInfo2.getDeviceId(AppHelper.getContext());
        }
        return deviceId;
    }

    /**
     * 获取缓存的IMSI（SIM卡国际移动用户识别码）
     * @return IMSI字符串
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = DeviceInfo2.getImsi(AppHelper.getContext());
        }
        return imsi;
    }

    /**
     * 获取缓存的MAC地址
     * @return MAC地址字符串
     */
    public static String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceInfo2.getMacAddress(AppHelper.getContext());
        }
        return macAddress;
    }

    /**
     * 获取缓存的Android ID
     * @return Android ID字符串
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceInfo2.getAndroidId(AppHelper.getContext());
        }
        return androidId;
    }

    /**
     * 获取缓存的设备型号
     * @return 设备型号字符串
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            // Unlike the other getters, the model lookup takes no Context, so it does not depend
            // on AppHelper.getContext being ready.
            model = DeviceInfo2.getModel();
        }
        return model;
    }

    /**
     * 获取缓存的IP地址
     * @return 设备IP地址字符串
     */
    public static String getIpAddress() {
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = DeviceInfo2.getIpAddress(AppHelper.getContext());
        }
        return ipAddress;
    }
}
