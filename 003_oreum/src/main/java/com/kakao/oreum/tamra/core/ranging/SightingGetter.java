/*
 * Shared function returning a RangedBeacon's sighting. snapshot uses it as the index key, so
 * buffered readings are grouped by their sighting before the groups are filtered and merged.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.infra.beacon.BeaconSighting;

final class SightingGetter implements Function<RangedBeacon, BeaconSighting> {

    private static final SightingGetter INSTANCE = new SightingGetter();

    private SightingGetter() {
    }

    @Override
    public BeaconSighting apply(RangedBeacon input) {
        return input.getBeacon();
    }

    public static Function<RangedBeacon, BeaconSighting> instance() {
        return INSTANCE;
    }

}
