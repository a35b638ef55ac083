/*
 * Sends a report with no result value and retries failures up to MAX_RETRY_COUNT attempts in
 * total. It pauses RETRY_DELAY_MS between attempts and resends the params stored by the last
 * execute. ReportParserCallback is a separate callback that keeps a reference to one request and
 * hands every success or error, with its values, to JniLib1589366039.cV.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.util.LogUtil;

import com.bangcle.andJni.JniLib1589366039;

import java.util.Map;

public class SlowReportRequest extends VoidRequest {
    private static final String TAG = LogUtil.makeLogTag(SlowReportRequest.class
            .getName());
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RETRY_DELAY_MS = 10000;
    /**
     * Failed attempts of the current report; reset to 0 once the report succeeds or is given up.
     */
    private int retryCount;
    private Map<String, String> map;

    public SlowReportRequest(Context context, int requestCode, ResultCallback<Void> callback) {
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
        // With MAX_RETRY_COUNT at 3, failures 1 and 2 retry and failure 3 ends the retries, so
        // there are three sends at most.
        if (retryCount < MAX_RETRY_COUNT) {
            LogUtil.e(TAG, "第%d次上报失败, code=%d, msg=%s", retryCount,
                    errorCode, errorMsg);
            try {
                // The 10 s pause blocks the thread that delivered the error.
                Thread.sleep(RETRY_DELAY_MS);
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

    public static class ReportParserCallback implements ParserCallback {
        public final SlowReportRequest request;

        public ReportParserCallback(SlowReportRequest request)
        {
            this.request = request;
        }

        public void onSuccess(Object parseResult)
        {
            // The cast requires a UserData; any other non-null result throws ClassCastException.
            onResult((UserData) parseResult);
        }

        public void onResult(UserData parseObject)
        {
            // onError makes the same call, passing the code and message in place of the user data
            // and 97 in place of 96.
            JniLib1589366039.cV(new Object[] { this, parseObject, Integer.valueOf(96) });
        }

        public void onError(int errorCode, String errorMsg)
        {
            JniLib1589366039.cV(new Object[] { this, Integer.valueOf(errorCode), errorMsg, Integer.valueOf(97) });
        }
    }
}
