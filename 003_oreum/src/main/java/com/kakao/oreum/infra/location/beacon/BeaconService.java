/*
 * Contract for beacon monitoring and ranging: start and stop each per BeaconRegion, query the
 * regions currently monitored or ranged, and register observers for the resulting events.
 */
package com.kakao.oreum.infra.location.beacon;

import java.util.Set;

public interface BeaconService {
    public void startMonitoringFor(BeaconRegion region);
    public void stopMonitoringFor(BeaconRegion region);
    public void startRangingBeaconsIn(BeaconRegion region);
    public void stopRangingBeaconsIn(BeaconRegion region);

    public Set<BeaconRegion> monitoringRegions();
    public Set<BeaconRegion> rangingRegions();

    public void addObserver(BeaconServiceObserver observer);
    public void removeObserver(BeaconServiceObserver observer);
}
