/*
 * Connects GeofenceManager to one GeofenceRegionManager: it turns a geofence's request id back
 * into the stored CircularRegion and tells every RegionListener of that manager through
 * EnterNotifier or ExitNotifier. Request ids it does not know and dwell transitions produce no
 * notification.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.collect.FluentIterable;

class RegionGeofenceListener implements GeofenceListener {
    final GeofenceRegionManager manager;

    RegionGeofenceListener(GeofenceRegionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnter(Geofence geofence) {
        // Every manager's listener receives every geofence, so request ids this manager never
        // stored are skipped.
        CircularRegion region = manager.regionsById.get(geofence.getRequestId());
        if (region != null) {
            FluentIterable.from(manager.listeners)
                    .forEach(EnterNotifier.create(region));
        }
    }

    @Override
    public void onExit(Geofence geofence) {
        CircularRegion region = manager.regionsById.get(geofence.getRequestId());
        if (region != null) {
            FluentIterable.from(manager.listeners)
                    .forEach(ExitNotifier.create(region));
        }
    }

    @Override
    public void onDwell(Geofence data) {

    }

    static void notifyExit(CircularRegion region, RegionListener listener) {
        listener.onExit(region);
    }

    static void notifyEnter(CircularRegion region, RegionListener listener) {
        listener.onEnter(region);
    }
}
