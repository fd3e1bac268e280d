/*
 * Observer that stores the latest ranging result; ranged swaps it in and nearbySpots reads it,
 * both under the instance lock.
 */
package com.kakao.oreum.tamra.internal.spots;

import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

/**
 * Keeps the most recently ranged nearby spots.
 */
public class RangedSpotsHolder extends TamraObserverAdapter {
    private NearbySpots spots = NearbySpotsImpl.of();

    public NearbySpots nearbySpots() {
        synchronized (this) {
            // A null set passed to ranged is reported as an empty result instead.
            return spots == null ? NearbySpotsImpl.of() : spots;
        }
    }

    @Override
    public void ranged(final NearbySpots spots) {
        synchronized (this) {
            this.spots = spots;
        }
    }
}
