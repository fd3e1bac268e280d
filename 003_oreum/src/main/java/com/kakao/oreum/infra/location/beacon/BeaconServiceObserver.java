/*
 * Callbacks for beacons ranged in a region and for entering or leaving a region.
 */
package com.kakao.oreum.infra.location.beacon;

import java.util.Set;

public interface BeaconServiceObserver {

    public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion region);
    public void didEnterRegion(BeaconRegion region);
    public void didExitRegion(BeaconRegion region);
}
