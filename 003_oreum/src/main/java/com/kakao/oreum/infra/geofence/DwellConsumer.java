/*
 * Consumer that GeofenceManager.dispatchDwell applies to every GeofenceListener; for each listener
 * it posts a separate dwell action holding this geofence rather than calling the listener
 * directly.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class DwellConsumer implements Consumer<GeofenceListener> {
    private final Geofence geofence;

    private DwellConsumer(Geofence geofence) {
        this.geofence = geofence;
    }

    @Override
    public void accept(GeofenceListener listener) {
        GeofenceManager.postDwell(geofence, listener);
    }

    public static Consumer<GeofenceListener> create(Geofence geofence) {
        return new DwellConsumer(geofence);
    }
}
