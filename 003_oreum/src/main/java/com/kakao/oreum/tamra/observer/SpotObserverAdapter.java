/*
 * Implements every SpotObserver method as a no-op, so a subclass overrides only the events it
 * needs and ignores the others.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.tamra.spot.Proximity;
import com.kakao.oreum.tamra.spot.Spot;

public class SpotObserverAdapter implements SpotObserver {
    @Override
    public void getNearTo(Spot spot) {

    }

    @Override
    public void fadeAwayFrom(Spot spot) {

    }

    @Override
    public void proximityChanged(Spot spot, Proximity previousProximity) {

    }
}
