/*
 * Consumer that GeofenceManager.dispatchEnter applies to every GeofenceListener; for each listener
 * it posts a separate enter action holding this geofence rather than calling the listener inline.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class EnterConsumer implements Consumer<GeofenceListener> {
    private final Geofence geofence;

    private EnterConsumer(Geofence geofence) {
        this.geofence = geofence;
    }

    @Override
    public void accept(GeofenceListener listener) {
        GeofenceManager.postEnter(geofence, listener);
    }

    public static Consumer<GeofenceListener> create(Geofence geofence) {
        return new EnterConsumer(geofence);
    }
}
