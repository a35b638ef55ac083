/*
 * Runnable that delivers one error to a ResultCallback when run, so the delivery can be posted to
 * another thread.
 */
package cn.mibetia.supersdk.core2;

import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.code.ErrorMessages;

public final class ErrorNotifyTask implements Runnable {
	public final ResultCallback callback;
	public final int code;
	public final String message;

	public ErrorNotifyTask(ResultCallback callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the
		// ErrorMessages text looked up for code.
		String msg = TextUtils.isEmpty(message) ? ErrorMessages.getMessage(AppHelper.getContext(), code) : message;
		callback.onError(code, msg);
	}
}
