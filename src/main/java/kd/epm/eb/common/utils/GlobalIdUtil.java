package kd.epm.eb.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class GlobalIdUtil {
    // Time-based, so ids stay apart from those the store hands out and from earlier runs.
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() << 20);

    public static long genGlobalLongId() {
        return LAST.incrementAndGet();
    }
}
