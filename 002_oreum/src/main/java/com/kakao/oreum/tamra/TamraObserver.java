/*
 * Callbacks for entering a region, leaving a region, and each ranging result of nearby spots.
 */
package com.kakao.oreum.tamra;

public interface TamraObserver {

    public void didEnter(Region region);
    public void didExit(Region region);
    public void ranged(NearbySpots spots);
}
