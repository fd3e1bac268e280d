/*
 * Stateless singleton that GeofenceIntentService applies to each triggering geofence of an enter
 * event; it forwards the geofence to GeofenceManager.dispatchEnter for fan-out to listeners.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class EnterDispatcher implements Consumer<Geofence> {

    private static final EnterDispatcher INSTANCE = new EnterDispatcher();

    private EnterDispatcher() {
    }

    @Override
    public void accept(Geofence data) {
        GeofenceManager.dispatchEnter(data);
    }

    public static Consumer<Geofence> getInstance() {
        return INSTANCE;
    }
}
