/*
 * Application subclass that forwards its lifecycle callbacks to the CCPaySdk singleton, each right
 * after the superclass call. The payment SDK thus receives attachBaseContext, onCreate,
 * configuration changes and termination in platform order.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.lion.ccpay.sdk.CCPaySdk;

import zykj.MyApplication;

public class CCgameApplication extends MyApplication {

	/**
	 * Takes SuperThirdSdk's simple name, so these logs appear under that class's tag.
	 */
	public static final String TAG = SuperThirdSdk.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();

		Log.e(TAG,"CCgameApplication----------------onCreate");

		CCPaySdk.getInstance().onCreate(this);

	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e(TAG,"CCgameApplication----------------attachBaseContext");
		// SDK application attachBaseContext调用
		CCPaySdk.getInstance().attachBaseContext(this,base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(TAG,"CCgameApplication----------------onConfigurationChanged");
		CCPaySdk.getInstance().onConfigurationChanged(this,newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e(TAG,"CCgameApplication----------------onTerminate");
		CCPaySdk.getInstance().onTerminate();

	}
}
