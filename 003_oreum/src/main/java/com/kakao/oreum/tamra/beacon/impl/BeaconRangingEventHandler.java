/*
 * Sends each raw ranging result through the stabilizer and fans the resulting stable set out to
 * the registered listeners.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.tamra.beacon.RangedBeaconListener;
import com.kakao.oreum.utils.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nonnull;

@Accessibility.Private
class BeaconRangingEventHandler {

    private final Logger logger = Logger.getLogger(getClass());
    private final RangedBeaconsStabilizer beaconsStabilizer;
    /**
     * LinkedHashSet notifies in registration order and ignores a listener added twice.
     */
    private final Set<RangedBeaconListener> listeners = new LinkedHashSet<>();

    BeaconRangingEventHandler(RangedBeaconsStabilizer beaconsStabilizer) {
        this.beaconsStabilizer = beaconsStabilizer;
    }

    public void addListener(RangedBeaconListener listener) {
        listeners.add(listener);
    }


    public void removeListener(RangedBeaconListener listener) {
        listeners.remove(listener);
    }

    @Nonnull
    public Set<Beacon> rangingBeacons() {
        return beaconsStabilizer.stableSet();
    }

    public void ranged(Set<Beacon> beacons) {
        // The stabilizer is updated before any listener runs, and every listener gets the same
        // stable set.
        final Set<Beacon> stableSet = beaconsStabilizer.ranged(beacons).stableSet();
        for (RangedBeaconListener listener : listeners) {
            try {
                listener.ranged(stableSet);
            } catch (Exception e) {
                logger.error("Error", e);
            }
        }
    }

}
