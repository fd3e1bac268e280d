/*
 * Callbacks for entering and leaving a region and for each ranging pass's set of sightings.
 */
package com.kakao.oreum.infra.beacon;

import java.util.Set;

public interface BeaconListener {
    void onEnterRegion(BeaconRegion region);
    void onExitRegion(BeaconRegion region);
    void onRangeBeacons(Set<BeaconSighting> beacons, BeaconRegion region);
}
