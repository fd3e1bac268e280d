/*
 * Receives callbacks when a beacon region is entered or left, and with the beacons ranged in that
 * region.
 */
package com.kakao.oreum.beaconkit.infra.location.beacon;

import java.util.Set;

public interface BeaconRegionObserver {
  
 public void didEnterRegion(BeaconRegion region);
 public void didExitRegion(BeaconRegion region);
 public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion region);
}
