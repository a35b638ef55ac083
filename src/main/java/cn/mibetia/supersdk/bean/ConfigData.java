package cn.mibetia.supersdk.bean;

/**
 * Result type of core2.ConfigCallback; no member is read in this SDK.
 */
public class ConfigData {
}
