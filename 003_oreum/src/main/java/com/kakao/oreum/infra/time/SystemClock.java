/*
 * Date arithmetic on the system clock: millisecond steps add straight to the epoch value, while
 * days, months and years go through a Calendar in the default time zone and locale, so a day
 * across a daylight-saving change is not always 24 hours.
 */
package com.kakao.oreum.infra.time;

import java.util.Calendar;
import java.util.Date;

/**
 * {@link Clock} on the system time, with the default calendar for months and years.
 */
public class SystemClock implements Clock {
    @Override
    public Date now() {
        return new Date();
    }

    @Override
    public Date plusMillis(Date time, long milliseconds) {
        return new Date(time.getTime() + milliseconds);
    }

    @Override
    public Date plusDays(Date time, int days) {
        return add(time, Calendar.DAY_OF_MONTH, days);
    }

    @Override
    public Date minusDays(Date time, int days) {
        return add(time, Calendar.DAY_OF_MONTH, -days);
    }

    @Override
    public Date addMonths(Date time, int months) {
        return add(time, Calendar.MONTH, months);
    }

    @Override
    public Date addYears(Date time, int years) {
        return add(time, Calendar.YEAR, years);
    }

    /**
     * A fresh Calendar per call, as Calendar is mutable; adding one month to January 31 gives the
     * last day of February, since Calendar clamps the day of month.
     */
    private static Date add(Date time, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
