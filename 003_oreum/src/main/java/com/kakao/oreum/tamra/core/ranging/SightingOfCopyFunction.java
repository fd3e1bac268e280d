/*
 * Shared function that maps a RangedBeacon to its sighting through
 * SlidingBeaconBuffer.sightingOfCopy, which returns the stored getBeacon value directly. bestOf
 * uses it to feed the txPower sum.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.infra.beacon.BeaconSighting;

final class SightingOfCopyFunction implements Function<RangedBeacon, BeaconSighting> {

    private static final SightingOfCopyFunction INSTANCE = new SightingOfCopyFunction();

    private SightingOfCopyFunction() {
    }

    @Override
    public BeaconSighting apply(RangedBeacon input) {

        return SlidingBeaconBuffer.sightingOfCopy(input);

    }

    public static Function<RangedBeacon, BeaconSighting> instance() {
        return INSTANCE;
    }
}
