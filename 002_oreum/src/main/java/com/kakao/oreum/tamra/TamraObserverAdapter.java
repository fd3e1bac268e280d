/*
 * Every callback does nothing, so a subclass overrides only the ones it needs, as Tamra does with
 * ranged.
 */
package com.kakao.oreum.tamra;

public abstract class TamraObserverAdapter implements TamraObserver {

    @Override
    public void didEnter(Region region) {

    }

    @Override
    public void didExit(Region region) {

    }

    @Override
    public void ranged(NearbySpots spots) {

    }
}
