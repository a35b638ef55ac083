/*
 * Runnable that starts the stored intent from the stored context when run. From a non-Activity
 * context, Android requires FLAG_ACTIVITY_NEW_TASK.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.content.Intent;

public final class StartActivityTask implements Runnable {
	public final Context context;
	public final Intent intent;

	public StartActivityTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
