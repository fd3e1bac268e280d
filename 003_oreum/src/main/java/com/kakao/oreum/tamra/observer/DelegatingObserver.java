/*
 * Forwards the three observer callbacks to at most one delegate and does nothing until setDelegate
 * is called. Each callback wraps its argument in a small Consumer that Optional.ifPresent applies
 * to the delegate. Those consumers call back into the static notify methods here, which invoke the
 * delegate directly on the calling thread.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;

/**
 * base observer implementation for other observers
 * <p>
 *     implement TamraObserver that delegate methods to other.
 * </p>
 *
 */
public class DelegatingObserver implements TamraObserver {

    private Optional<TamraObserver> delegate;

    public DelegatingObserver() {
        this.delegate = Optional.empty();
    }

    public void setDelegate(TamraObserver delegate) {
        // Setting a new delegate discards the previous one; only the latest receives later events.
        this.delegate = com.kakao.oreum.common.Optional.of(delegate);
    }

    @Override
    public void didEnter(Region region) {
        delegate.ifPresent(EnterRegionConsumer.forRegion(region));
    }

    @Override
    public void didExit(Region region) {
        delegate.ifPresent(ExitRegionConsumer.forRegion(region));
    }

    @Override
    public void ranged(NearbySpots nearby) {
        delegate.ifPresent(RangedSpotsConsumer.forSpots(nearby));
    }

    /* default */ static void notifyRanged(NearbySpots nearbySpots, TamraObserver subject) {
        subject.ranged(nearbySpots);
    }

    /* default */ static void notifyDidExit(Region region, TamraObserver subject) {
        subject.didExit(region);
    }

    /* default */ static void notifyDidEnter(Region region, TamraObserver subject) {
        subject.didEnter(region);
    }

}
