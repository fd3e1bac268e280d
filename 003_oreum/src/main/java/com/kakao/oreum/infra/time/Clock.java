package com.kakao.oreum.infra.time;

import java.util.Date;

/**
 * Source of the current time, plus date arithmetic in milliseconds, days, months and years.
 */
public interface Clock {
    Date now();
    Date plusMillis(Date time, long milliseconds);
    Date plusDays(Date time, int days);
    Date minusDays(Date time, int days);
    Date addMonths(Date time, int months);
    Date addYears(Date time, int years);
}
