package cn.mibetia.supersdk.core2;

import com.bangcle.andJni.JniLib1589366039;

import java.io.File;

import cn.mibetia.supersdk.util.download.DownloadManager;

/**
 * Carries the report parameters for a download. onResult forwards the flag, file and value to cV
 * together with this object.
 */
public class ReportDownloadCallback implements DownloadManager.DownloadCallback {
	public final RptManager rptManager;
	public final String name;
	public final int eventCode;
	public final boolean flag;

	public ReportDownloadCallback(RptManager rptManager, String name, int eventCode, boolean flag) {
		this.rptManager = rptManager;
		this.name = name;
		this.eventCode = eventCode;
		this.flag = flag;
	}

	@Override
	public void onResult(boolean complete, File file, long downloadedBytes) {
		JniLib1589366039.cV(new Object[]{this, complete, file, downloadedBytes, 1051});
	}
}
