/*
 * Polls for the result of one payment order. Each execute sleeps before sending: one minute before
 * the first query and retryDelay before later ones. It keeps its params, so re-queries send the
 * same map. A single attemptCount starts at 1, is never reset, and is raised by both unpaid
 * results and errors. When the limit for either case is passed, the last result or error goes to
 * the caller.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.PayResultParser;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.Map;

public class PayQueryRequest extends BaseRequest<PayResult> {
    private static final String TAG = LogUtil.makeLogTag(PayQueryRequest.class
            .getName());
    private int maxRetryCount;
    private String orderId;
    private long retryDelay;
    private int attemptCount;
    private Map<String, String> map;

    public PayQueryRequest(Context context, int requestCode, String orderId,
                           int maxRetryCount, long retryDelay, ResultCallback<PayResult> callback) {
        super(context, requestCode, callback);
        setParams(orderId, maxRetryCount, retryDelay);
    }

    private void setParams(String orderId, int maxRetryCount, long retryDelay) {
        this.orderId = orderId;
        this.maxRetryCount = maxRetryCount;
        this.retryDelay = retryDelay;
        this.attemptCount = 1;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> httpParams) {
        map = httpParams;
        LogUtil.d(TAG, "第" + attemptCount + "次查询: " + orderId);
        // The wait blocks the thread that calls execute. For a retry, that is the thread
        // delivering the previous result or error.
        sleepFor(getRetryDelay(attemptCount));
        super.execute(httpParams);
    }

    @Override
    protected BaseParser<PayResult> createHandler() {
        return new PayResultParser(context, requestCode,
                new ParserCallback<PayResult>() {

                    @Override
                    public void onSuccess(PayResult parseObject) {
                        onResult(parseObject);
                    }

                    public void onResult(PayResult result) {
                        deliverSuccess(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        deliverError(errorCode, errorMsg);
                    }
                });
    }

    @Override
    protected void deliverSuccess(PayResult result) {
        if (result.isPaymentSuccess()) {
            super.deliverSuccess(result);
        }
        else {
            attemptCount++;
            // Example: attempt 1 unpaid makes the count 2 and queries again. Attempt 2 unpaid
            // makes it 3, so that unpaid result goes to the caller's success callback.
            if (attemptCount <= 2) {
                execute(map);
            }
            else {
                super.deliverSuccess(result);
            }
        }
    }

    @Override
    protected void deliverError(int errorCode, String errorMsg) {
        attemptCount++;
        // Example with maxRetryCount 3 and retryDelay 5000: wait 60 s, query fails, count 2; wait
        // 5 s, it fails, count 3; wait 5 s, it fails, count 4, and the error is delivered. A
        // maxRetryCount of 1 or less means no retry.
        if (attemptCount <= maxRetryCount) {
            execute(map);
        }
        else {
            super.deliverError(errorCode, errorMsg);
        }
    }

    // the first query waits one minute, later ones wait the configured delay
    private long getRetryDelay(int attemptCount) {
        long delay = 60000L;
        if (attemptCount > 1) {
            delay = retryDelay;
        }
        return delay;
    }

    private void sleepFor(long time) {
        try {
            // An interrupt ends the sleep early, and the query still goes out.
            Thread.sleep(time);
        } catch (Exception e) {
            // do nothing
        }
    }

}
