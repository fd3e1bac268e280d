/*
 * Consumer that carries one NearbySpots result and, when applied to an observer, routes it through
 * DelegatingObserver.notifyRanged; DelegatingObserver.ranged creates a fresh one per event for
 * Optional.ifPresent.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.TamraObserver;

final class RangedSpotsConsumer implements Consumer<TamraObserver> {

    private final NearbySpots nearbySpots;

    private RangedSpotsConsumer(NearbySpots nearbySpots) {
        this.nearbySpots = nearbySpots;
    }

    @Override
    public void accept(TamraObserver tamraObserver) {
        DelegatingObserver.notifyRanged(nearbySpots, tamraObserver);
    }

    public static Consumer<TamraObserver> forSpots(NearbySpots nearbySpots) {
        return new RangedSpotsConsumer(nearbySpots);
    }

}
