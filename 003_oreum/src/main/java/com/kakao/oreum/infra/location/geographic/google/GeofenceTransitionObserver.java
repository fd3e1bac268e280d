/*
 * IntentService started by the geofence PendingIntent. It decodes the GeofencingEvent from the
 * incoming Intent and passes each triggering geofence to the static handler registry as an enter
 * or an exit. onHandleIntent runs on the IntentService worker thread, so the handlers and region
 * observers downstream are called off the main thread.
 */
package com.kakao.oreum.infra.location.geographic.google;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.kakao.oreum.utils.Logger;

import java.util.Collection;

public class GeofenceTransitionObserver extends IntentService {

    private final Logger logger = Logger.getLogger(getClass());

    public GeofenceTransitionObserver() {
        // The name given to the IntentService constructor names its worker thread.
        super(GeofenceTransitionObserver.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An Intent that yields no event is ignored.
        if (event == null) {
            return;
        }

        if (event.hasError()) {
            // On an error event, only the code is logged and no handler is called.
            logger.error("Error code : {} ", event.getErrorCode());
            return;
        }

        switch (event.getGeofenceTransition()) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                didEnter(event.getTriggeringGeofences());
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                didExit(event.getTriggeringGeofences());
                break;
            // Other transition types, such as dwell, are ignored. The geofences built here request
            // only enter and exit.
            default:
                break;
        }
    }

    public void didEnter(Collection<Geofence> geofences) {
        for (Geofence geofence : geofences) {
            GeofenceTransitionHandler.Registry.didEnter(geofence);
        }
    }

    public void didExit(Collection<Geofence> geofences) {
        for (Geofence geofence : geofences) {
            GeofenceTransitionHandler.Registry.didExit(geofence);
        }
    }

}
