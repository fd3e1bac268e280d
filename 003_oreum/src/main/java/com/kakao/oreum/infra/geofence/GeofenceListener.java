/*
 * Callbacks for raw Play services transitions; each call carries one geofence and arrives through
 * GeofenceManager.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;

public interface GeofenceListener {

    void onEnter(Geofence geofence);

    void onExit(Geofence geofence);

    void onDwell(Geofence geofence);
}
