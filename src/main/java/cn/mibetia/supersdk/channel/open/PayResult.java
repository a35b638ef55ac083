/*
 * Holds an order's payment state and message, with constants for the three states; only
 * RESULT_SUCCESS counts as paid.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * Order state (120042 "state"/"message"): 1 paid, 0 not paid, RESULT_ERROR_UNKNOWN when the reply
 * has no state.
 */
public class PayResult {

    public static final int RESULT_NOT_PAID = 0;

    public static final int RESULT_SUCCESS = 1;

    /**
     * Used when the reply carries no state, and kept apart from 0 so 'not paid' and 'unknown' can
     * be told apart.
     */
    public static final int RESULT_ERROR_UNKNOWN = -1;

    private final int state;

    private final String message;

    public PayResult(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPaymentSuccess() {
        // Not paid (0) and unknown (-1) both give false.
        return state == RESULT_SUCCESS;
    }

    @Override
    public String toString() {
        return "PayResult{state=" + state + ", message='" + message + "'}";
    }
}
