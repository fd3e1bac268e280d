/*
 * Decorator that forwards each of the three spot events to the wrapped observer only when the
 * filter includes the spot, and silently drops the rest. The filter is asked again on every call.
 * Both collaborators are checked with Asserts.notNull when the decorator is constructed.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.tamra.spot.Proximity;
import com.kakao.oreum.tamra.spot.Spot;
import com.kakao.oreum.tamra.spot.SpotFilter;

public class FilteredSpotObserver implements SpotObserver {
    private final SpotFilter filter;
    private final SpotObserver observer;

    public FilteredSpotObserver(SpotFilter filter, SpotObserver observer) {
        Asserts.notNull(filter);
        Asserts.notNull(observer);

        this.filter = filter;
        this.observer = observer;
    }

    @Override
    public void getNearTo(Spot spot) {
        if (filter.include(spot)) {
            observer.getNearTo(spot);
        }
    }

    @Override
    public void fadeAwayFrom(Spot spot) {
        if (filter.include(spot)) {
            observer.fadeAwayFrom(spot);
        }
    }

    @Override
    public void proximityChanged(Spot spot, Proximity previousProximity) {
        if (filter.include(spot)) {
            observer.proximityChanged(spot, previousProximity);
        }
    }
}
