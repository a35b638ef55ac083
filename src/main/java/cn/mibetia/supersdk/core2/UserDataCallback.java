/*
 * Wraps a ResultCallback. Success casts the result to UserData. Both success and error are handed,
 * with this object, to JniLib1589366039.cV, each tagged with its own integer.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.UserData;

import com.bangcle.andJni.JniLib1589366039;

public final class UserDataCallback implements ResultCallback {
	public final ResultCallback callback;

	public UserDataCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object o) {
		// A result that is not a UserData throws ClassCastException here, before cV is reached.
		onUserDataReceived((UserData) o);
	}

	public void onUserDataReceived(UserData userData) {
		JniLib1589366039.cV(new Object[]{this, userData, 1055});
	}

	@Override
	public void onError(int code, String msg) {
		JniLib1589366039.cV(new Object[]{this, code, msg, 1056});
	}
}
