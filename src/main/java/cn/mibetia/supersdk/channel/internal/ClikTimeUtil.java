/*
 * Detects double taps by comparing each call's time with the previous call's.
 */
package cn.mibetia.supersdk.channel.internal;

import android.os.SystemClock;

/**
 * Double-tap detector: true when this call comes within the window after the previous call.
 */
public class ClikTimeUtil {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is always false, since lastClickTime starts at 0. Taps at 1000, 1300 and
        // 1600 ms give false, true, true: each is within 500 ms of the one before it.
        boolean fast = lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS;
        // Updated on every call, fast or not, so a run of quick taps keeps returning true.
        lastClickTime = now;
        return fast;
    }
}
