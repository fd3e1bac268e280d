/*
 * Callback contract for spot events; proximityChanged also receives the Proximity the spot had
 * before the change.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.tamra.spot.Proximity;
import com.kakao.oreum.tamra.spot.Spot;

public interface SpotObserver {
    void getNearTo(Spot spot);

    void fadeAwayFrom(Spot spot);

    void proximityChanged(Spot spot, Proximity previousProximity);
}
