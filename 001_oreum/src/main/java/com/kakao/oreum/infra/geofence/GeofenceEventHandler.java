/*
 * Receives one callback per geofence for each enter, exit or dwell transition.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;

public interface GeofenceEventHandler {
  void onEnter(Geofence geofence);

  void onExit(Geofence geofence);

  void onDwell(Geofence geofence);
}
