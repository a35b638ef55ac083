/*
 * Shares one background thread pool across the SDK and offers a sleep that does not throw.
 */
package cn.mibetia.supersdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background pool and a quiet sleep.
 */
public class ThreadUtil {
    /**
     * A cached pool makes threads as needed and reuses idle ones, with no upper limit on how many
     * run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    /** Sleeps for ms milliseconds; an interrupt just ends the sleep early. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // woken early
        }
    }
}
