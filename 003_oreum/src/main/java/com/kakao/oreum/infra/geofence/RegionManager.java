/*
 * Registers circular regions for monitoring, and listeners for entry into and exit from them.
 */
package com.kakao.oreum.infra.geofence;

public interface RegionManager {
    void addRegion(CircularRegion region);

    void removeRegion(CircularRegion region);

    void addListener(RegionListener listener);
}
