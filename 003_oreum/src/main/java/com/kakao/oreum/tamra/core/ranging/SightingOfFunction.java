/*
 * Shared function that maps a RangedBeacon to its sighting through SlidingBeaconBuffer.sightingOf,
 * which returns the stored getBeacon value directly. bestOf uses it to feed the rssi sum.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.infra.beacon.BeaconSighting;

final class SightingOfFunction implements Function<RangedBeacon, BeaconSighting> {

    private static final SightingOfFunction INSTANCE = new SightingOfFunction();

    private SightingOfFunction() {
    }

    @Override
    public BeaconSighting apply(RangedBeacon input) {

        return SlidingBeaconBuffer.sightingOf(input);

    }

    public static Function<RangedBeacon, BeaconSighting> instance() {
        return INSTANCE;
    }
}
