/*
 * Callback contract for learning when a monitored circular region is entered or left.
 */
package com.kakao.oreum.infra.geofence;

public interface GeofenceObserver {
  void didEnterRegion(CircularRegion region);

  void didExitRegion(CircularRegion region);
}
