/*
 * Behaves exactly like StartActivityTask: it starts the stored intent from the stored context when
 * run, so a launch can be posted.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.content.Intent;

public final class StartActivityTaskAlt implements Runnable {
	public final Context context;
	public final Intent intent;

	public StartActivityTaskAlt(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
