package im.dart.boot.common.util;

import java.util.concurrent.atomic.AtomicLong;

public class UUID {
    // Starts from the clock in milliseconds, far above 9999999, and counts up within a run
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis());

    /**
     * Thread-safe; each call returns one more than the previous value.
     */
    public static long uid() {
        return LAST.incrementAndGet();
    }
}
