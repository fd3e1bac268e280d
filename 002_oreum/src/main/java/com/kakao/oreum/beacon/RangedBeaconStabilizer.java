/*
 * Contract for feeding raw ranging results in and reading smoothed beacons out.
 */
package com.kakao.oreum.beacon;

import java.util.Collection;

public interface RangedBeaconStabilizer {
    void ranged(Collection<RangedBeacon> rangedBeacons);
    Collection<RangedBeacon> stabledBeacons();
}
