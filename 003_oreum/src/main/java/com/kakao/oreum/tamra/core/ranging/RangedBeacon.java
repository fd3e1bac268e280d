/*
 * Value that pairs a BeaconSighting with the region it was ranged in and the time of ranging, all
 * held in final fields. The sliding buffer keeps these in its window, prunes them by rangedAt and
 * groups them by sighting. remeasure then builds new ones carrying averaged readings and the
 * earliest time.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;

import java.util.Date;

public class RangedBeacon {

    private final BeaconRegion region;
    private final BeaconSighting beacon;
    private final Date rangedAt;

    public RangedBeacon(BeaconRegion region, BeaconSighting beacon, Date rangedAt) {
        this.region = region;
        this.beacon = beacon;
        this.rangedAt = rangedAt;
    }

    public BeaconRegion getRegion() {
        return region;
    }

    public BeaconSighting getBeacon() {
        return beacon;
    }

    public Date getRangedAt() {
        return rangedAt;
    }

    @Override
    public String toString() {
        return "RangedBeacon{" +
                "region=" + region +
                ", beacon=" + beacon +
                ", rangedAt=" + rangedAt +
                '}';
    }
}
