/*
 * Source of the current time, as a Date or as a millisecond count.
 */
package com.kakao.oreum.infra.time;

import java.util.Date;

public interface TimeService {

    Date now();

    long currentTimeMilils();

}
