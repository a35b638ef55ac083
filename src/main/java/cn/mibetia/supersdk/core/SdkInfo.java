/*
 * Holds compile-time constants for the core library: build values equal to those in the generated
 * BuildConfig, switches for debug, logging and caching, and the module version.
 */
package cn.mibetia.supersdk.core;

public final class SdkInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.mibetia.supersdk.core";

    @Deprecated
    public static final String APPLICATION_ID = "cn.mibetia.supersdk.core";

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";


    public static final boolean DEBUG_MODE = false;
    public static final boolean ENABLE_LOG = false;
    public static final boolean ENABLE_CACHE = true;


    /*模块版本信息*/
    public static final int SDK_VERSION_CODE = 461;
    /**
     * As static final constants, these are copied into callers at compile time, so callers must be
     * rebuilt to see a change.
     */
    public static final String SDK_VERSION_NAME = "4.6.1";
    public static final String SDK_BUILD_TIME = "202107191832";
    public static final boolean IS_TEST_BUILD = false;

}
