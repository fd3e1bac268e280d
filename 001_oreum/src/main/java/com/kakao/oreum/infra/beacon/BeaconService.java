/*
 * Contract for a beacon backend: start and stop monitoring or ranging per region, query the active
 * region sets, register observers, and pause or resume the whole service.
 */
package com.kakao.oreum.infra.beacon;

import java.util.Set;

public interface BeaconService {
  void startMonitoringFor(BeaconRegion beaconRegion);
  void stopMonitoringFor(BeaconRegion beaconRegion);
  void startRangingBeaconsIn(BeaconRegion beaconRegion);
  void stopRangingBeaconsIn(BeaconRegion beaconRegion);

  Set<BeaconRegion> monitoringRegions();
  Set<BeaconRegion> rangingRegions();

  void addObserver(BeaconServiceObserver beaconServiceObserver);
  void removeObserver(BeaconServiceObserver beaconServiceObserver);

  void pause();
  void resume();
}
