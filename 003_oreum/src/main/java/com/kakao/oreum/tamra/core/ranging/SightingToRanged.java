/*
 * Captures a region and a date and turns each BeaconSighting into a RangedBeacon through
 * RegionListener.toRanged. Every sighting mapped by one instance therefore carries the same region
 * and the same timestamp.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;

import java.util.Date;

final class SightingToRanged implements Function<BeaconSighting, RangedBeacon> {

    private final BeaconRegion region;
    private final Date date;

    private SightingToRanged(final BeaconRegion region, final Date date) {
        this.region = region;
        this.date = date;
    }

    @Override
    public RangedBeacon apply(BeaconSighting value) {
        return ManualRangingEngine.RegionListener.toRanged(region, date, value);
    }

    public static Function<BeaconSighting, RangedBeacon> of(final BeaconRegion region, final Date date) {
        return new SightingToRanged(region, date);
    }

}
