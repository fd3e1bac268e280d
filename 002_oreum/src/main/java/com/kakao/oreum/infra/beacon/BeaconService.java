/*
 * Contract for starting and stopping region monitoring and beacon ranging, reading the currently
 * active region sets, and registering observers that receive the resulting events.
 */
package com.kakao.oreum.infra.beacon;

import java.util.Set;

public interface BeaconService {

    void startMonitoringFor(BeaconRegion region);

    void stopMonitoringFor(BeaconRegion region);

    void startRangingBeaconsIn(BeaconRegion region);

    void stopRangingBeaconsIn(BeaconRegion region);

    Set<BeaconRegion> monitoringRegions();

    Set<BeaconRegion> rangingRegions();

    void addObserver(BeaconServiceObserver observer);

    void removeObserver(BeaconServiceObserver observer);

}
