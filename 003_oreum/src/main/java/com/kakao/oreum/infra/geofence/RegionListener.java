/*
 * Receives entry and exit for regions added to a RegionManager, as CircularRegion values.
 */
package com.kakao.oreum.infra.geofence;

public interface RegionListener {
    void onEnter(CircularRegion region);

    void onExit(CircularRegion region);
}
