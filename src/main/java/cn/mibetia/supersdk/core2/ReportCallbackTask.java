/*
 * Runnable that, when run, calls RptManager's shared static callback with null.
 */
package cn.mibetia.supersdk.core2;

public class ReportCallbackTask implements Runnable {
	public final RptManager rptManager;

	public ReportCallbackTask(RptManager rptManager) {
		this.rptManager = rptManager;
	}

	@Override
	public void run() {
		RptManager.getCallback().callback(null);
	}
}
