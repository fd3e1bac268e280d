/*
 * Shared function returning a RangedBeacon's rangedAt through SlidingBeaconBuffer.timestampOf.
 * bestOf maps readings through it before folding them with EarlierDateReducer to find the earliest
 * time.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;

import java.util.Date;

final class TimestampOf implements Function<RangedBeacon, Date> {

    private static final TimestampOf INSTANCE = new TimestampOf();

    private TimestampOf() {
    }

    @Override
    public Date apply(RangedBeacon input) {

        return SlidingBeaconBuffer.timestampOf(input);

    }

    public static Function<RangedBeacon, Date> instance() {
        return INSTANCE;
    }
}
