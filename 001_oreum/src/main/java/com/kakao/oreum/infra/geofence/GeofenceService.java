/*
 * Contract for starting and stopping monitoring of circular regions, and for adding and removing
 * GeofenceObserver instances.
 */
package com.kakao.oreum.infra.geofence;

public interface GeofenceService {
  void startMonitoring(CircularRegion region);

  void stopMonitoring(CircularRegion region);

  void addObserver(GeofenceObserver observer);

  void removeObserver(GeofenceObserver observer);
}
