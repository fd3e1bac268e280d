/*
 * Declares current-time reads and date arithmetic behind one interface for implementations to
 * supply.
 */
package com.kakao.oreum.infra.time;

import java.util.Date;

public interface TimeService {

    Date now();

    long currentTimeMillis();

    Date add(long duration);

    Date addMilliseconds(Date date, long milliseconds);

    Date addMonth(Date date, int months);

    Date addYear(Date date, int years);
}
