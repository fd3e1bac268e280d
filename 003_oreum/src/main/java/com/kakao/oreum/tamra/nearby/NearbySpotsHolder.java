/*
 * Observer that keeps the latest ranged result for readers; reads and writes both lock on the
 * holder.
 */
package com.kakao.oreum.tamra.nearby;

import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

public class NearbySpotsHolder extends TamraObserverAdapter {

    private NearbySpots spots = NearbySpotList.fromSpots();

    public NearbySpots getSpots() {
        synchronized (this) {
            // After ranged(null), readers get a new empty list rather than null.
            if (spots == null) {
                return NearbySpotList.fromSpots();
            }

            return spots;
        }
    }

    @Override
    public void ranged(NearbySpots spots) {
        synchronized (this) {
            this.spots = spots;
        }
    }
}
