/*
 * Runnable that hands one stored result to a ResultCallback's onSuccess when run, so delivery can
 * be posted to another thread.
 */
package cn.mibetia.supersdk.core2;

import cn.mibetia.supersdk.api.ResultCallback;

public final class SuccessNotifyTask implements Runnable {
	public final ResultCallback callback;
	public final Object result;

	public SuccessNotifyTask(ResultCallback callback, Object result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.onSuccess(result);
	}
}
