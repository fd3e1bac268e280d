/*
 * Stateless singleton that GeofenceIntentService applies to each triggering geofence of an exit
 * event; it passes the geofence to GeofenceManager.dispatchExit for fan-out to listeners.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class ExitDispatcher implements Consumer<Geofence> {

    private static final ExitDispatcher INSTANCE = new ExitDispatcher();

    private ExitDispatcher() {
    }

    @Override
    public void accept(Geofence data) {
        GeofenceManager.dispatchExit(data);
    }

    public static Consumer<Geofence> getInstance() {
        return INSTANCE;
    }
}
