/*
 * Captures an averaged txPower and rssi plus a date, and applies SlidingBeaconBuffer.remeasure to
 * turn a beacon into a new RangedBeacon with a recomputed sighting. bestOf applies it to the first
 * reading of a group, using the group's averages and its earliest time.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;

import java.util.Date;

final class RemeasureFunction implements Function<RangedBeacon, RangedBeacon> {

    private final int txPower;
    private final int rssi;
    private final Date date;

    private RemeasureFunction(final int txPower, final int rssi, final Date date) {
        this.txPower = txPower;
        this.rssi = rssi;
        this.date = date;
    }

    @Override
    public RangedBeacon apply(final RangedBeacon input) {
        return SlidingBeaconBuffer.remeasure(txPower, rssi, date, input);
    }

    public static Function<RangedBeacon, RangedBeacon> of(final int txPower, final int rssi, final Date date) {
        return new RemeasureFunction(txPower, rssi, date);
    }

}
