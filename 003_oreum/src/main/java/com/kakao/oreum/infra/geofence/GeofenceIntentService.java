/*
 * Receives geofence transition intents from Play services on the IntentService worker thread and
 * routes each triggering geofence to the dispatcher for its transition. Enter, exit and dwell each
 * pass through a dispatcher to GeofenceManager, which posts one task per listener, so listeners
 * run later on the geofence scheduler rather than on this thread.
 */
package com.kakao.oreum.infra.geofence;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.List;

public class GeofenceIntentService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(GeofenceIntentService.class);

    public GeofenceIntentService() {
        super(GeofenceIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition, so only its code is logged and no listener
        // hears of it.
        if (event.hasError()) {
            logger.error("#onHandleIntent {}", event.getErrorCode());
            return;
        }

        int transition = event.getGeofenceTransition();

        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                FluentIterable.from(triggeringGeofences)
                        .forEach(EnterDispatcher.getInstance());
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                FluentIterable.from(triggeringGeofences)
                        .forEach(ExitDispatcher.getInstance());
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                FluentIterable.from(triggeringGeofences)
                        .forEach(DwellDispatcher.getInstance());
                break;
            // Any other transition value is logged at info level and dropped.
            default:
                logger.info("[GEOFENCE] Other transition is not supported - {}", transition);
        }
    }
}
