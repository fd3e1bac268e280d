/*
 * Reducer that adds each sighting's txPower to a running Integer sum through
 * SlidingBeaconBuffer.sumTxPower. bestOf folds from 0 and divides by the group size; for example,
 * -59 and -61 give -60.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Reducer;
import com.kakao.oreum.infra.beacon.BeaconSighting;

final class TxPowerSum implements Reducer<Integer, BeaconSighting> {

    private static final TxPowerSum INSTANCE = new TxPowerSum();

    private TxPowerSum() {
    }

    @Override
    public Integer reduce(Integer sum, BeaconSighting input) {
        return SlidingBeaconBuffer.sumTxPower(sum, input);
    }

    public static Reducer<Integer, BeaconSighting> instance() {
        return INSTANCE;
    }
}
