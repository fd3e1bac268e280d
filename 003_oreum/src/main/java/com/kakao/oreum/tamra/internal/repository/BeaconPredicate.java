/*
 * Filter predicate for findBeacon that holds one sighting and tests each BeaconData with
 * matchesBeacon.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.tamra.model.BeaconData;

final class BeaconPredicate implements Predicate {

    private final BeaconSighting beacon;

    private BeaconPredicate(BeaconSighting beacon) {
        this.beacon = beacon;
    }

    @Override
    public boolean test(Object t) {
        // Elements must be BeaconData; any other type fails the cast with ClassCastException.
        return ApiBeaconRepository.matchesBeacon(beacon, (BeaconData) t);
    }

    public static Predicate create(BeaconSighting beacon) {
        return new BeaconPredicate(beacon);
    }
}
