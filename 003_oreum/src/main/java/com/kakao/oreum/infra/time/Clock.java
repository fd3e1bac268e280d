package com.kakao.oreum.infra.time;

import java.util.Date;

/**
 * Source of the current time, plus date arithmetic in milliseconds and days.
 */
public interface Clock {
    Date now();
    Date plusMillis(Date time, long milliseconds);
    Date plusDays(Date time, int days);
    Date minusDays(Date time, int days);
}
