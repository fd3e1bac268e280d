/*
 * Stateless singleton that GeofenceIntentService applies to each triggering geofence of a dwell
 * event; it hands the geofence to GeofenceManager.dispatchDwell for fan-out to listeners.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.common.function.Consumer;

final class DwellDispatcher implements Consumer<Geofence> {

    private static final DwellDispatcher INSTANCE = new DwellDispatcher();

    private DwellDispatcher() {
    }

    @Override
    public void accept(Geofence data) {
        GeofenceManager.dispatchDwell(data);
    }

    public static Consumer<Geofence> getInstance() {
        return INSTANCE;
    }
}
