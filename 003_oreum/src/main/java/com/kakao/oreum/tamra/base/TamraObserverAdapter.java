package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

/**
 * This adapter class provides empty implementations of the methods from {@link TamraObserver}
 */
@Accessibility.Public
public abstract class TamraObserverAdapter implements TamraObserver {
    /**
     * Each callback does nothing, so subclasses override only the events they handle.
     */
    @Override
    public void didEnter(Region region) {
    }

    @Override
    public void didExit(Region region) {
    }

    @Override
    public void ranged(NearbySpots nearBySpots) {
    }
}
