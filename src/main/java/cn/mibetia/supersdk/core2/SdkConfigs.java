/*
 * Holds SDK switches and timings read from the app's manifest meta-data, served through getters.
 * getInstance creates the single instance and, on that first call only, fills every field through
 * MetaDataUtils with a default per key, then logs the result. Later calls return the same values
 * whatever context they pass. toString renders the fields as a JSON-like string for that log line.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.MetaDataUtils;

public class SdkConfigs {

	private static final String TAG = LogUtil.makeLogTag("SDKConfigs");
	/**
	 * Not volatile; every access goes through the synchronized getInstance.
	 */
	private static SdkConfigs instance;

	private String orientation;
	private String mainActivityName;
	private String splashUid;
	/**
	 * The four long timings default to 0, 0, 1500 and 500 in the order declared here when their
	 * keys are absent.
	 */
	private long splashDuration;
	private long initDelayDuration;
	private long superSplashDuration;
	private long videoSplashDelay;
	/**
	 * True only when FLOAT_HW_STATUS equals 1; the default of 1 leaves it on.
	 */
	private boolean enableFloatHwAcceleration;
	private boolean showInitLoading;
	private boolean showInitFailDialog;
	private boolean allowDuplicatedOrder;
	private boolean requestRwPermission;
	private boolean requestReadPhoneState;
	private boolean showPermissionTip;
	private boolean clearWhenExit;
	private boolean showSuperSplash;
	private boolean showChannelSplash;
	private boolean showDelaySplash;
	private boolean exitAfterSwitchAccount;
	private boolean saveCache;
	/**
	 * Gates all PrivacyManager work; defaults to false, so privacy checks are off unless the key
	 * is set.
	 */
	private boolean enablePrivacyTip;
	/**
	 * Defaults to true. When on, PrivacyManager checks from checkPrivacyOnResume, and
	 * checkPrivacyWithCallback reports finished at once.
	 */
	private boolean enableNativePrivacyControl;
	private boolean enableUpdateDialog;
	private boolean stopPayWhenAuthFinish;

	private SdkConfigs() {
	}

	public String getOrientation() {
		return orientation;
	}

	public String getMainActivityName() {
		return mainActivityName;
	}

	public String getSplashUid() {
		return splashUid;
	}

	public long getSplashDuration() {
		return splashDuration;
	}

	public long getInitDelayDuration() {
		return initDelayDuration;
	}

	public long getSuperSplashDuration() {
		return superSplashDuration;
	}

	public long getVideoSplashDelay() {
		return videoSplashDelay;
	}

	public boolean isEnableFloatHwAcceleration() {
		return enableFloatHwAcceleration;
	}

	public boolean isShowInitLoading() {
		return showInitLoading;
	}

	public boolean isShowInitFailDialog() {
		return showInitFailDialog;
	}

	public boolean isAllowDuplicatedOrder() {
		return allowDuplicatedOrder;
	}

	public boolean isRequestRwPermission() {
		return requestRwPermission;
	}

	public boolean isRequestReadPhoneState() {
		return requestReadPhoneState;
	}

	public boolean isShowPermissionTip() {
		return showPermissionTip;
	}

	public boolean isClearWhenExit() {
		return clearWhenExit;
	}

	public boolean isShowSuperSplash() {
		return showSuperSplash;
	}

	public boolean isShowChannelSplash() {
		return showChannelSplash;
	}

	public boolean isShowDelaySplash() {
		return showDelaySplash;
	}

	public boolean isExitAfterSwitchAccount() {
		return exitAfterSwitchAccount;
	}

	public boolean isSaveCache() {
		return saveCache;
	}

	public boolean isEnablePrivacyTip() {
		return enablePrivacyTip;
	}

	public boolean isEnableNativePrivacyControl() {
		return enableNativePrivacyControl;
	}

	public boolean isEnableUpdateDialog() {
		return enableUpdateDialog;
	}

	public boolean isStopPayWhenAuthFinish() {
		return stopPayWhenAuthFinish;
	}

	@Override
	public String toString() {
		// String values are quoted without escaping, so a missing string prints as "null" inside
		// quotes. Some keys differ in case from the field names, such as splashUID.
		return "{" +
			"\"orientation\":\"" + orientation + "\"" +
			",\"mainActivityName\":\"" + mainActivityName + "\"" +
			",\"splashUID\":\"" + splashUid + "\"" +
			",\"splashDuration\":" + splashDuration +
			",\"initDelayDuration\":" + initDelayDuration +
			",\"superSplashDuration\":" + superSplashDuration +
			",\"videoSplashDelay\":" + videoSplashDelay +
			",\"enableFloatHWAcceleration\":" + enableFloatHwAcceleration +
			",\"showInitLoading\":" + showInitLoading +
			",\"showInitFailDialog\":" + showInitFailDialog +
			",\"allowDuplicatedOrder\":" + allowDuplicatedOrder +
			",\"requestRWPermission\":" + requestRwPermission +
			",\"requestReadPhoneState\":" + requestReadPhoneState +
			",\"showPermissionTip\":" + showPermissionTip +
			",\"clearWhenExit\":" + clearWhenExit +
			",\"showSuperSplash\":" + showSuperSplash +
			",\"showChannelSplash\":" + showChannelSplash +
			",\"showDelaySplash\":" + showDelaySplash +
			",\"exitAfterSwitchAccount\":" + exitAfterSwitchAccount +
			",\"saveCache\":" + saveCache +
			",\"enablePrivacyTip\":" + enablePrivacyTip +
			",\"enableNativePrivacyControl\":" + enableNativePrivacyControl +
			",\"enableUpdateDialog\":" + enableUpdateDialog +
			",\"stopPayWhenAuthFinish\":" + stopPayWhenAuthFinish +
			"}";
	}

	/**
	 * The method already holds the class monitor, so the inner block re-enters the same lock.
	 */
	public static synchronized SdkConfigs getInstance(Context context) {
		if (instance == null) {
			synchronized (SdkConfigs.class) {
				if (instance == null) {
					instance = new SdkConfigs();
				}
			}
			// A null context falls back to AppHelper.getContext(); on later calls the argument is
			// not read at all.
			Context ctx = (context == null) ? AppHelper.getContext() : context;
			instance.orientation = MetaDataUtils.getString(ctx, "EWAN_SUPERSDK_SCREENORIENTATION");
			instance.mainActivityName = MetaDataUtils.getString(ctx, "EWAN_MAIN_ACTIVITY_NAME");
			instance.splashUid = MetaDataUtils.getString(ctx, "EWAN_SUPERSDK_WELCOME_UID");
			instance.splashDuration = MetaDataUtils.getLong(ctx, "EWAN_SUPERSDK_WELCOME_TIMES", 0L);
			instance.initDelayDuration = MetaDataUtils.getLong(ctx, "EWAN_SUPERSDK_INIT_DELAY", 0L);
			instance.superSplashDuration = MetaDataUtils.getLong(ctx, "EWAN_SUPERSDK_SUPER_SPLASH_DURATION", 1500L);
			instance.videoSplashDelay = MetaDataUtils.getLong(ctx, "EWAN_SUPERSDK_SPLASH_VIDEO_DELAY", 500L);
			// Read as an int and compared with 1, unlike the boolean keys below.
			instance.enableFloatHwAcceleration = MetaDataUtils.getInt(ctx, "FLOAT_HW_STATUS", 1) == 1;
			instance.showInitLoading = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_INIT_LOADING", false);
			instance.showInitFailDialog = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_INIT_FAIL", true);
			instance.requestRwPermission = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_REQUEST_RW_PERMISSION", true);
			instance.requestReadPhoneState = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_REQUEST_READ_PHONE_STATE", true);
			instance.showPermissionTip = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_PERMISSION_TIP", false);
			instance.clearWhenExit = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_CLEAR_WHEN_EXIT", true);
			instance.allowDuplicatedOrder = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_ALLOW_DUPLICATED_ORDER", true);
			instance.showSuperSplash = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_SUPER_SPLASH", true);
			instance.showChannelSplash = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_CHANNEL_SPLASH", true);
			instance.showDelaySplash = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SHOW_DELAY_SPLASH", false);
			instance.exitAfterSwitchAccount = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_EXIT_AFTER_SWITCH_ACCOUNT", false);
			instance.saveCache = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_SAVE_CACHE", true);
			instance.enablePrivacyTip = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_ENABLE_PRIVACY_CHECK", false);
			// Defaults to true while the tip flag above defaults to false, so turning on checks
			// alone selects the resume-driven flow.
			instance.enableNativePrivacyControl = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_ENABLE_NATIVE_PRIVACY_CONTROL", true);
			instance.enableUpdateDialog = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_ENABLE_UPDATE_DIALOG", false);
			instance.stopPayWhenAuthFinish = MetaDataUtils.getBoolean(ctx, "EWAN_SUPERSDK_STOP_PAY_WHEN_AUTH_FINISH", false);
			Log.d(TAG, "SDKConfigs: " + instance);
		}
		return instance;
	}
}
