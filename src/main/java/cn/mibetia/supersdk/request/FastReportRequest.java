/*
 * Sends a report that has no result value and retries when it fails. Each execute stores its
 * params, and deliverError re-sends them after a 300 ms pause. After three failed attempts it
 * passes the last error on and resets the count.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.Map;

public class FastReportRequest extends VoidRequest {
    private static final String TAG = LogUtil.makeLogTag(FastReportRequest.class
            .getName());

    /**
     * Counts failed attempts of the current report; it is 0 before the first send.
     */
    private int retryCount;
    private Map<String, String> map;

    public FastReportRequest(Context context, int requestCode, ResultCallback<Void> callback) {
        super(context, requestCode, callback);
    }

    @Override
    public void execute(Map<String, String> httpParams) {
        LogUtil.d(TAG, "第" + (retryCount + 1) + "次上报");
        map = httpParams;
        super.execute(httpParams);
    }

    @Override
    protected void deliverError(int errorCode, String errorMsg) {
        retryCount++;
        // With retryCount 1 or 2 the report is retried. The third failure makes it 3, which ends
        // the retries, so a report is sent at most three times.
        if (retryCount < 3) {
            LogUtil.e(TAG, "第%d次上报失败, code=%d, msg=%s", retryCount,
                    errorCode, errorMsg);
            try {
                // The pause blocks whichever thread calls deliverError.
                Thread.sleep(300);
            } catch (Exception e) {
                // do nothing
            }
            execute(map);
        } else {
            LogUtil.e(TAG, "第%d次上报失败,不再尝试, code=%d, msg=%s", retryCount,
                    errorCode, errorMsg);
            retryCount = 0;
            super.deliverError(errorCode, errorMsg);
        }
    }

    @Override
    protected void deliverSuccess(Void result) {
        // Reset so a later execute on this instance gets three attempts again.
        retryCount = 0;
        super.deliverSuccess(result);
    }

}
