package cn.mibetia.supersdk.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "cn.mibetia.supersdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL_SDK_VERSION_CODE = "180";
  public static final String CHANNEL_SDK_VERSION_NAME = "1.8.0";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "cn.mibetia.supersdk.core";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
