// Stand-in for the reporting SDK's client interface, as RptManager calls it.
package com.ew.rpt.open;

import android.content.Context;

import java.util.Map;

public interface IRptSDK {

    void onAppLaunch(Context context);

    void init(Context context, int eventCode, String appId, String channelId);

    void reportEvent(Context context, int eventCode, int defaultEventCode, long time, Map<String, Object> params);
}
