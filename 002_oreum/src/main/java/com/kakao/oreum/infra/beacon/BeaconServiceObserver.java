/*
 * Callbacks that a BeaconService delivers when a region is entered or exited, and for each ranging
 * result in a region.
 */
package com.kakao.oreum.infra.beacon;

import java.util.Set;

public interface BeaconServiceObserver {

    void didEnterRegion(BeaconRegion region);

    void didExitRegion(BeaconRegion region);

    void didRangeBeacons(Set<Beacon> nearbyBeacons, BeaconRegion region);

}
