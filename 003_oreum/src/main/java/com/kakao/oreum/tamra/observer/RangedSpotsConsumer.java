package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.TamraObserver;

/**
 * Binds one NearbySpots to a ranged call so it can be handed to Optional.ifPresent; a new instance
 * is made per event.
 */
final class RangedSpotsConsumer implements Consumer<TamraObserver> {

    private final NearbySpots spot;

    private RangedSpotsConsumer(NearbySpots spot) {
        this.spot = spot;
    }

    @Override
    public void accept(TamraObserver tamraObserver) {
        DelegatingObserver.notifyRanged(spot, tamraObserver);
    }

    public static Consumer<TamraObserver> forSpots(NearbySpots spot) {
        return new RangedSpotsConsumer(spot);
    }

}
