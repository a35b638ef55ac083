/*
 * Decides whether the privacy agreement page must be shown, and records the outcome in
 * preferences. Three versioned PrivacyConfig sources feed the decision: the bundled asset file, a
 * pending update saved by updatePrivacyConfig, and the display record saved by onPrivacyFinished.
 * checkPrivacy and getPendingPrivacyConfig select the highest version. When the display record
 * already covers it they stop there; otherwise checkPrivacy keeps the callback and starts
 * PrivacyActivity. onPrivacyFinished then stores the record, clears the update and notifies that
 * callback. Each public entry point is gated by the enablePrivacyTip flag from SdkConfigs.
 */
package cn.mibetia.supersdk.core2;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.mibetia.supersdk.activity.PrivacyActivity;
import cn.mibetia.supersdk.activity.SplashActivity;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.EmptyUtils;
import cn.mibetia.supersdk.util.FileUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;
import cn.mibetia.supersdk.util.StringUtil;

public class PrivacyManager {

	private static final String TAG = LogUtil.makeLogTag("PrivacyManager");
	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile PrivacyManager instance;

	private PrivacyManager() {
		// EMPTY
	}

	public static PrivacyManager getInstance() {
		if (instance == null) {
			synchronized (PrivacyManager.class) {
				if (instance == null) {
					instance = new PrivacyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * In-memory copy of the AgreePrivacy preference; null means it has not been read yet.
	 * setAgreedPrivacy writes both the copy and the store, so they stay in step.
	 */
	private Boolean agreedPrivacy;

	public void setAgreedPrivacy(boolean agreed) {
		agreedPrivacy = agreed;
		PreferenceStore.getInstance(AppHelper.getContext()).putInt("AgreePrivacy", agreed ? 1 : 0);
	}

	private boolean isAgreedPrivacy() {
		if (agreedPrivacy == null) {
			// A missing key reads as 0, so agreement counts as false until it is set.
			agreedPrivacy = PreferenceStore.getInstance(AppHelper.getContext()).getInt("AgreePrivacy", 0) == 1;
		}
		return agreedPrivacy;
	}

	// 检测隐私协议
	private void checkPrivacyIfNeeded() {
		// Runs only under native privacy control, and passes no callback, so nobody is notified
		// when the page finishes.
		if (SdkConfigs.getInstance(AppHelper.getContext()).isEnableNativePrivacyControl()) {
			checkPrivacy(null);
		}
	}

	public void checkPrivacyOnResume() {
		if (!isPrivacyEnabled()) {
			return;
		}
		String running = AppInfo.getRunningActivityName(AppHelper.getContext());
		// Checks only while SplashActivity or PrivacyActivity is the running activity; resuming
		// any other screen triggers nothing.
		if (StringUtil.equalsAny(running, SplashActivity.class.getName(), PrivacyActivity.class.getName())) {
			// 在sdk主要的页面中检查隐私协议
			PrivacyManager.getInstance().checkPrivacyIfNeeded();
		}
	}

	/**
	 * Callback kept from the last checkPrivacy that started PrivacyActivity; onPrivacyFinished
	 * notifies it, and a later launch replaces it.
	 */
	private SimpleCallback<Boolean> callback;


	public void checkPrivacyWithCallback(SimpleCallback<Boolean> callback) {
		// Disabled or under native control, it reports finished at once; under native control the
		// check runs from checkPrivacyOnResume instead.
		if (!isPrivacyEnabled() || SdkConfigs.getInstance(AppHelper.getContext()).isEnableNativePrivacyControl()) {
			notifyCallbackFinished(callback);
		} else {
			checkPrivacy(callback);
		}
	}

	public Integer getPrivacyVersion() {
		// Returns null while disabled or not configured. Otherwise it returns the higher of the asset
		// and display versions, e.g. asset 3 and display 5 give 5; if both are 0 or less the result is null.
		if (!isPrivacyEnabled()) {
			return null;
		}
		PrivacyConfig config = loadPrivacyConfig();
		//未配置
		if (config == null) {
			return null;
		}
		PrivacyConfig display = loadPrivacyDisplayRecord();
		if (display == null) {
			// Without a display record, the asset version is returned as is, even when it is 0 or
			// less. The pending update version is never consulted here.
			return config.getVersion();
		}
		int version = Math.max(display.getVersion(), config.getVersion());
		return version > 0 ? version : null;
	}

	// 更新隐私配置
	public void updatePrivacyConfig(PrivacyConfig config) {
		if (config == null) {
			return;
		}
		if (!isPrivacyEnabled()) {
			//清除隐私更新信息
			savePrivacyUpdateConfig(null);
			return;
		}
		// The comparison base is the display record when one exists, otherwise the asset; with
		// neither, nothing is saved. Only a strictly higher incoming version is stored, and it
		// resets agreement to false. Example: record 2 and incoming 3 saves; incoming 2 changes
		// nothing.
		PrivacyConfig display = loadPrivacyDisplayRecord();
		if (display == null) {
			PrivacyConfig asset = loadPrivacyConfig();
			if (asset != null) {
				if (config.getVersion() > asset.getVersion()) {
					//版本有更新，保存更新信息
					savePrivacyUpdateConfig(config);
					//更新后是否需要再用户同意：需要
					setAgreedPrivacy(false);
				}
			}
		} else {
			if (config.getVersion() > display.getVersion()) {
				//版本有更新，保存更新信息
				savePrivacyUpdateConfig(config);
				//更新后是否需要再用户同意：需要
				setAgreedPrivacy(false);
			}
		}
	}

	//获取存储的协议地址
	private PrivacyConfig loadPrivacyConfig() {
		// A null parse result means privacy is not configured, and every caller returns early on
		// it.
		String privacy = FileUtils.readAssetFile(AppHelper.getContext(), "supersdk/privacy/config");
		return PrivacyConfig.parse(privacy);
	}

	//保存隐私协议更新信息
	private void savePrivacyUpdateConfig(PrivacyConfig config) {
		// Passing null removes the key instead of storing an empty value; savePrivacyDisplayRecord
		// follows the same rule.
		if (config == null) {
			PreferenceStore.getInstance(AppHelper.getContext()).remove("PrivacyUpdateConfig");
		} else {
			PreferenceStore.getInstance(AppHelper.getContext()).putString("PrivacyUpdateConfig", config.serialize());
		}
	}

	//获取隐私协议更新信息
	private PrivacyConfig loadPrivacyUpdateConfig() {
		String privacy = PreferenceStore.getInstance(AppHelper.getContext()).getString("PrivacyUpdateConfig");
		return PrivacyConfig.parse(privacy);
	}

	//保存隐私协议展示记录
	private void savePrivacyDisplayRecord(PrivacyConfig config) {
		if (config == null) {
			PreferenceStore.getInstance(AppHelper.getContext()).remove("PrivacyDisplayRecord");
		} else {
			PreferenceStore.getInstance(AppHelper.getContext()).putString("PrivacyDisplayRecord", config.serialize());
		}
	}

	//获取隐私协议展示记录
	private PrivacyConfig loadPrivacyDisplayRecord() {
		String privacy = PreferenceStore.getInstance(AppHelper.getContext()).getString("PrivacyDisplayRecord");
		return PrivacyConfig.parse(privacy);
	}


	public void checkPrivacy(SimpleCallback<Boolean> callback) {
		if (!isPrivacyEnabled()) {
			//清除隐私更新信息
			savePrivacyUpdateConfig(null);
			notifyCallbackFinished(callback);
			return;
		}
		PrivacyConfig config = loadPrivacyConfig();
		//未配置
		if (config == null) {
			//清除隐私展示记录
			savePrivacyDisplayRecord(null);
			//清除隐私更新信息
			savePrivacyUpdateConfig(null);
			notifyCallbackFinished(callback);
			return;
		}
		PrivacyConfig updated = loadPrivacyUpdateConfig();
		PrivacyConfig display = loadPrivacyDisplayRecord();
		//从小到大排序
		SparseArray<PrivacyConfig> configs = new SparseArray<>();
		configs.put(config.getVersion(), config);
		if (updated != null) {
			configs.put(updated.getVersion(), updated);
		}
		if (display != null) {
			configs.put(display.getVersion(), display);
		}
		//取最新协议
		PrivacyConfig current = configs.valueAt(configs.size() - 1);
		// This holds only when the record is itself the highest entry. There is then nothing new
		// to show, so any leftover update is dropped.
		if (display != null && display.getVersion() >= current.getVersion()) {
			//清除隐私更新信息
			savePrivacyUpdateConfig(null);
			notifyCallbackFinished(callback);
			return;
		}
		// Stored before the activity starts so that onPrivacyFinished can reach it later.
		this.callback = callback;
		//当前协议地址为空时使用本地配置的协议地址
		if (EmptyUtils.isEmpty(current.getAgreementUrls())) {
			current.setAgreementUrls(config.getAgreementUrls());
		}

		//合并协议地址
		PrivacyConfig gather = mergePrivacyConfigs(configs, config);
		current.setAppName(gather.getAppName());
		current.setPrivacyUrl(gather.getPrivacyUrl());
		current.setPrivacyPath(gather.getPrivacyPath());
		PrivacyActivity.start(AppHelper.getContext(), current, current.getAppName());
	}

	/**
	 * Walks versions from highest to lowest, and the first non-empty value found for each field
	 * wins. Fields that are empty everywhere keep the asset's values. Example: version 1 with name
	 * "A" and version 4 with an empty name and url "u" give name "A" and url "u".
	 */
	private PrivacyConfig mergePrivacyConfigs(SparseArray<PrivacyConfig> configs, PrivacyConfig asset) {
		// The callers shown always put the asset in, so the map is never empty for them; an empty
		// map would return the asset object itself.
		if (configs == null || configs.size() == 0) {
			return asset;
		}
		PrivacyConfig gather = new PrivacyConfig(asset);
		//从大到小遍历
		String appName = null;
		String privacyUrl = null;
		String privacyPath = null;
		for (int i = configs.size() - 1; i >= 0; i--) {
			PrivacyConfig config = configs.valueAt(i);
			if (config != null) {
				if (TextUtils.isEmpty(appName) && !TextUtils.isEmpty(config.getAppName())) {
					appName = config.getAppName();
				}
				if (TextUtils.isEmpty(privacyUrl) && !TextUtils.isEmpty(config.getPrivacyUrl())) {
					privacyUrl = config.getPrivacyUrl();
				}
				if (TextUtils.isEmpty(privacyPath) && !TextUtils.isEmpty(config.getPrivacyPath())) {
					privacyPath = config.getPrivacyPath();
				}
			}
		}
		if (!TextUtils.isEmpty(appName)) {
			gather.setAppName(appName);
		}
		if (!TextUtils.isEmpty(privacyUrl)) {
			gather.setPrivacyUrl(privacyUrl);
		}
		if (!TextUtils.isEmpty(privacyPath)) {
			gather.setPrivacyPath(privacyPath);
		}
		return gather;
	}

	/**
	 * Applies the same selection as checkPrivacy, but leaves the preferences untouched and starts
	 * no activity. It returns the config that would be shown, or null. The returned object still
	 * has its URLs, name and path overwritten in memory.
	 */
	public PrivacyConfig getPendingPrivacyConfig() {
		if (!isPrivacyEnabled()) {
			return null;
		}
		PrivacyConfig config = loadPrivacyConfig();
		//未配置
		if (config == null) {
			return null;
		}
		PrivacyConfig updated = loadPrivacyUpdateConfig();
		PrivacyConfig display = loadPrivacyDisplayRecord();
		//从小到大排序
		SparseArray<PrivacyConfig> configs = new SparseArray<>();
		configs.put(config.getVersion(), config);
		if (updated != null) {
			configs.put(updated.getVersion(), updated);
		}
		if (display != null) {
			configs.put(display.getVersion(), display);
		}
		//取最新协议
		PrivacyConfig current = configs.valueAt(configs.size() - 1);
		if (display != null && display.getVersion() >= current.getVersion()) {
			return null;
		}
		//当前协议地址为空时使用本地配置的协议地址
		if (EmptyUtils.isEmpty(current.getAgreementUrls())) {
			current.setAgreementUrls(config.getAgreementUrls());
		}

		//合并协议地址
		PrivacyConfig gather = mergePrivacyConfigs(configs, config);
		current.setAppName(gather.getAppName());
		current.setPrivacyUrl(gather.getPrivacyUrl());
		current.setPrivacyPath(gather.getPrivacyPath());
		return current;
	}

	private boolean isPrivacyEnabled() {
		return SdkConfigs.getInstance(AppHelper.getContext()).isEnablePrivacyTip();
	}

	/**
	 * Agreement is set to true even when refuse is true. refuse only suppresses the callback.
	 */
	public void onPrivacyFinished(PrivacyConfig config, boolean refuse) {
		LogUtil.d(TAG, "onFinished: " + config);
		//保存已读的隐私协议
		savePrivacyDisplayRecord(config);
		//清除隐私更新信息
		savePrivacyUpdateConfig(null);
		//是否需要再用户同意：不需要
		setAgreedPrivacy(true);
		if (!refuse) {
			notifyCallbackFinished(callback);
		}
	}

	/**
	 * Posts the call to the UI thread and always passes true; a null callback is skipped.
	 */
	private void notifyCallbackFinished(final SimpleCallback<Boolean> callback) {
		LogUtil.d(TAG, "callbackFinished");
		if (callback != null) {
			AppHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.callback(true);
				}
			});
		}
	}
}
