/*
 * A TimeService backed by the system clock; both methods read the current wall-clock time anew on
 * each call.
 */
package com.kakao.oreum.infra.time;

import java.util.Date;

public class SystemTimeService implements TimeService {

    @Override
    public Date now() { 
        return new Date(); 
    }

    @Override
    public long currentTimeMilils() {
        return System.currentTimeMillis();
    }

}
