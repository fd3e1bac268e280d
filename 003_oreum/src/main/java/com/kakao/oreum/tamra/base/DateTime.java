/*
 * Wraps a Date that the ago-methods move backward in place. Each returns the same instance, so
 * chained calls accumulate on one object.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;

import java.util.Date;

public class DateTime {
    private Date time;
    private Clock clock = new SystemClock();

    public DateTime() {
        time = clock.now();
    }

    public DateTime(Date time) {
        // Clones the argument so later shifts leave the caller's Date unchanged; getTime, though,
        // returns the held Date itself.
        this.time = (Date) time.clone();
    }

    public Date getTime() {
        return time;
    }

    public DateTime agoInMilliseconds(long milliseconds) {
        // Every finer unit funnels here: agoInHours(3) becomes agoInMinutes(180), then
        // agoInSeconds(10800), then 10,800,000 ms.
        time = clock.plusMillis(time, -milliseconds);
        return this;
    }

    public DateTime agoInSeconds(int seconds) {
        return agoInMilliseconds(seconds * 1000L);
    }

    public DateTime agoInMinutes(int minutes) {
        return agoInSeconds(minutes * 60);
    }

    public DateTime agoInHours(int hours) {
        return agoInMinutes(hours * 60);
    }

    /**
     * Chains down to milliseconds, counted in long: agoInDays(2) subtracts 2*24*60*60*1000 = 172,800,000 ms.
     */
    public DateTime agoInDays(int days) {
        return agoInHours(days * 24);
    }

    public DateTime agoInMonths(int months) {
        // Months and years go through the clock's addMonths and addYears rather than a millisecond
        // count.
        time = clock.addMonths(time, -months);
        return this;
    }

    public DateTime agoInYears(int years) {
        time = clock.addYears(time, -years);
        return this;
    }
}
