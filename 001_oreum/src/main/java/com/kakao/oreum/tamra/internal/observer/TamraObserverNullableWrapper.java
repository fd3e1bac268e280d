/*
 * Lets an observer be handed out before its real target exists: each callback checks the current
 * delegate and drops the event when none is set, so earlier events are lost rather than queued.
 */
package com.kakao.oreum.tamra.internal.observer;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;

/**
 * Forwards observer callbacks to a delegate; callbacks are ignored until a delegate is set.
 */
public class TamraObserverNullableWrapper implements TamraObserver {
    /**
     * Starts empty; each setDelegate call replaces it, so only the latest delegate gets events.
     */
    private Optional<TamraObserver> delegate = Optional.<TamraObserver>empty();

    public void setDelegate(TamraObserver delegate) {
        this.delegate = Optional.of(delegate);
    }

    @Override
    public void didEnter(final Region region) {
        delegate.ifPresent(d -> d.didEnter(region));
    }

    @Override
    public void didExit(final Region region) {
        delegate.ifPresent(d -> d.didExit(region));
    }

    @Override
    public void ranged(NearbySpots spots) {
        delegate.ifPresent(d -> d.ranged(spots));
    }
}
