/*
 * Runnable that starts the stored intent from the stored activity with the request code, so the
 * result returns to that activity's onActivityResult. This lets the launch be queued or posted.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityForResultTask implements Runnable {
	public final Activity activity;
	public final Intent intent;
	public final int requestCode;

	public StartActivityForResultTask(Activity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		activity.startActivityForResult(this.intent, this.requestCode);
	}
}
