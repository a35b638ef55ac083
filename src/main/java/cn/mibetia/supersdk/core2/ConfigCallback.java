/*
 * Wraps a ResultCallback. Success casts the result to ConfigData. Both success and error are then
 * handed, together with this object, to JniLib1589366039.cV, each tagged with its own integer.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.ConfigData;

import com.bangcle.andJni.JniLib1589366039;

public final class ConfigCallback implements ResultCallback {
	public final ResultCallback callback;

	public ConfigCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object o) {
		// A result that is not a ConfigData throws ClassCastException here, before cV is reached.
		onConfigReceived((ConfigData) o);
	}

	public void onConfigReceived(ConfigData config) {
		JniLib1589366039.cV(new Object[]{this, config, 1057});
	}

	@Override
	public void onError(int code, String msg) {
		JniLib1589366039.cV(new Object[]{this, code, msg, 1058});
	}
}
