/*
 * Wraps a reporting client created through reflection and sends events with a standard parameter
 * set. The constructor tries to instantiate com.ew.rpt.open.RptFactory and create a client. If the
 * factory is absent, returns null or throws, the client stays null and each public method then
 * returns without doing anything. initClient sends the app and channel ids; reportEventWithReason
 * builds a map of SDK, app, device, network, user and role fields, plus an optional reason, and
 * sends it with the event code.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.core.SdkInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.AppInfo;
import cn.mibetia.supersdk.util.DeviceInfo2;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.reflect.ReflectUtils;

import com.ew.rpt.open.IRptFactory;
import com.ew.rpt.open.IRptSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class RptManager {

	/**
	 * Passed as the second argument to both init and reportEvent, and as the "st" parameter.
	 */
	private static final int EVENT_CODE_DEFAULT = 100;
	public static final int EVENT_CODE_101 = 101;
	public static final int EVENT_CODE_102 = 102;
	public static final int EVENT_CODE_103 = 103;
	public static final int EVENT_CODE_104 = 104;
	public static final int EVENT_CODE_105 = 105;
	public static final int EVENT_CODE_106 = 106;
	public static final int EVENT_CODE_107 = 107;
	public static final int EVENT_CODE_108 = 108;
	public static final int EVENT_CODE_109 = 109;
	public static final int EVENT_CODE_110 = 110;
	public static final int EVENT_CODE_111 = 111;
	public static final int EVENT_CODE_112 = 112;
	public static final int EVENT_CODE_113 = 113;
	public static final int EVENT_CODE_114 = 114;
	public static final int EVENT_CODE_115 = 115;
	public static final int EVENT_CODE_116 = 116;
	public static final int EVENT_CODE_117 = 117;
	public static final int EVENT_CODE_118 = 118;
	public static final int EVENT_CODE_119 = 119;
	public static final int EVENT_CODE_120 = 120;
	private static final String RPT_FACTORY_CLASS_NAME = "com.ew.rpt.open.RptFactory";

	private static final String TAG = LogUtil.makeLogTag(RptManager.class.getName());

	private static volatile RptManager instance;

	private IRptSDK rptClient;

	/**
	 * Filled lazily by getOaid. While it is empty, each report asks AppHelper again.
	 */
	private String oaid;

	/** Read by ReportCallbackTask; nothing in the tree sets it. */
	private static SimpleCallback<Void> callback;

	private RptManager() {
		try {
			// Catching Throwable also covers errors such as a missing class, so construction
			// itself does not fail when the library is absent.
			IRptFactory factory = ReflectUtils.newInstance(RPT_FACTORY_CLASS_NAME, IRptFactory.class);
			rptClient = factory == null ? null : factory.createClient();
		} catch (Throwable e) {
			rptClient = null;
			LogUtil.w(TAG, "RptManager: err: no client");
		}
	}

	public static RptManager getInstance() {
		if (instance == null) {
			synchronized (RptManager.class) {
				if (instance == null) {
					instance = new RptManager();
				}
			}
		}
		return instance;
	}

	static SimpleCallback<Void> getCallback() {
		return callback;
	}

	private boolean isClientMissing() {
		return rptClient == null;
	}

	public void onAppLaunch(Context context) {
		if (isClientMissing()) {
			return;
		}
		rptClient.onAppLaunch(context);
	}

	public void initClient() {
		if (isClientMissing()) {
			return;
		}
		rptClient.init(AppHelper.getContext(), EVENT_CODE_DEFAULT, getAppId(), getChannelId());
	}

	public void reportEvent(int eventCode) {
		reportEventWithReason(eventCode, null);
	}

	public void reportEventWithReason(int eventCode, String reason) {
		if (isClientMissing()) {
			return;
		}
		// The clock is read twice, so the map's "et" and the time argument of reportEvent can
		// differ slightly.
		Map<String, Object> params = buildReportParams(eventCode, System.currentTimeMillis());
		// A null or empty reason adds no "reason" key at all.
		if (!TextUtils.isEmpty(reason)) {
			params.put("reason", reason);
		}
		rptClient.reportEvent(
			AppHelper.getContext(),
			eventCode,
			EVENT_CODE_DEFAULT,
			System.currentTimeMillis(),
			params
		);
	}

	private String getAppId() {
		return ChannelManager.getInstance().getAppId(AppHelper.getContext());
	}

	private String getChannelId() {
		// String.valueOf turns the numeric channel id into its decimal text, as init expects a
		// string.
		return String.valueOf(ChannelManager.getInstance().getChannelId(AppHelper.getContext()));
	}

	private String getOaid() {
		if (TextUtils.isEmpty(oaid)) {
			oaid = AppHelper.getOAID(AppHelper.getContext());
		}
		return oaid;
	}

	private Map<String, Object> buildReportParams(int eventCode, long time) {
		GlobalData data = DataManager.getInstance().getGlobalData(AppHelper.getContext());
		// A fresh map for each call, so adding "reason" never affects another report.
		Map<String, Object> params = new HashMap<>();
		params.put("sv", SdkInfo.SDK_VERSION_NAME);
		params.put("av", AppInfo.getAppVersionName(AppHelper.getContext()));
		params.put("pf", 1);
		params.put("ev", eventCode);
		params.put("et", time);
		params.put("nm", NetworkUtils.getNetworkType(AppHelper.getContext()));
		params.put("pm", DeviceInfo2.getModel());
		params.put("dc", DeviceInfo2.getDeviceId(AppHelper.getContext()));
		params.put("oi", DataManager.getInstance().getOpenId(AppHelper.getContext()));
		params.put("tz", TimeZone.getDefault().getID());
		params.put("st", EVENT_CODE_DEFAULT);
		params.put("pi", data.getPacketId());
		params.put("adId", getOaid());
		params.put("areaId", StringUtil.toSafeString(data.getRoleInfo().getAreaId()));
		return params;
	}
}
