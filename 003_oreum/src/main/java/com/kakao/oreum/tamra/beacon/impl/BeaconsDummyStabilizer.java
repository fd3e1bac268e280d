/*
 * Stabilizer that does no smoothing: each ranged call replaces the stored beacons with the new
 * batch, so ranging {B1, B2} and then {B3} makes stableSet return {B3}.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.infra.location.beacon.Beacon;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Accessibility.Private
@Accessibility.Testing
public class BeaconsDummyStabilizer implements RangedBeaconsStabilizer {

    private final Set<Beacon> beacons = new HashSet<>();

    @Override
    public RangedBeaconsStabilizer ranged(Collection<Beacon> beacons) {
        this.beacons.clear();
        this.beacons.addAll(beacons);
        return this;
    }

    @Override
    public Set<Beacon> stableSet() {
        return ImmutableSet.copyOf(beacons);
    }

}
