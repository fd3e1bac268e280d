/*
 * Consumer that GeofenceManager.dispatchExit applies to every GeofenceListener; for each listener
 * it posts a separate exit action holding this geofence rather than calling the listener directly.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class ExitConsumer implements Consumer<GeofenceListener> {
    private final Geofence geofence;

    private ExitConsumer(Geofence geofence) {
        this.geofence = geofence;
    }

    @Override
    public void accept(GeofenceListener listener) {
        GeofenceManager.postExit(geofence, listener);
    }

    public static Consumer<GeofenceListener> create(Geofence geofence) {
        return new ExitConsumer(geofence);
    }
}
