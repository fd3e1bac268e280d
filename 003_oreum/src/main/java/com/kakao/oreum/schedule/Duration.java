/*
 * Time span stored as an amount plus a TimeUnit; toMillis converts through TimeUnit, so
 * ofSeconds(3) gives 3000, and overflowing values saturate at Long.MAX_VALUE or Long.MIN_VALUE.
 */
package com.kakao.oreum.schedule;

import java.util.concurrent.TimeUnit;

public final class Duration {

    private final long duration;
    private final TimeUnit unit;

    private Duration(long duration, TimeUnit unit) {
        this.duration = duration;
        this.unit = unit;
    }

    public static Duration ofMillis(long ms) {
        return new Duration(ms, TimeUnit.MILLISECONDS);
    }

    public static Duration ofSeconds(long seconds) {
        return new Duration(seconds, TimeUnit.SECONDS);
    }

    public long toMillis() {
        return unit.toMillis(duration);
    }

}
