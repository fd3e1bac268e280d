package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

/**
 * A Tamra Observer receives region and ranging events by implementing {@link TamraObserver} interface.
 *
 * <br>An empty implementation of {@link TamraObserver} interface can be made by extending {@link TamraObserverAdapter}.
 */
@Accessibility.Public
public interface TamraObserver {
    /**
     * This method is called when a user enters the specified region
     *
     * @param region the specified {@link Region}
     */
    void didEnter(Region region);

    /**
     * This method is called when a user exits the specified region
     *
     * @param region the specified {@link Region}
     */
    void didExit(Region region);

    /**
     * This method is called with the currently ranged nearby spots
     *
     * @param nearBySpots the current nearby spots
     */
    void ranged(NearbySpots nearBySpots);
}
