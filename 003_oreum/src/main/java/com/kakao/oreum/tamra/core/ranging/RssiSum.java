/*
 * Reducer that adds each sighting's rssi to a running Integer sum through
 * SlidingBeaconBuffer.sumRssi. bestOf folds from 0 and divides by the group size; for example, -70
 * and -80 give -75.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Reducer;
import com.kakao.oreum.infra.beacon.BeaconSighting;

final class RssiSum implements Reducer<Integer, BeaconSighting> {

    private static final RssiSum INSTANCE = new RssiSum();

    private RssiSum() {
    }

    @Override
    public Integer reduce(Integer sum, BeaconSighting input) {

        return SlidingBeaconBuffer.sumRssi(sum, input);

    }

    public static Reducer<Integer, BeaconSighting> instance() {
        return INSTANCE;
    }
}
