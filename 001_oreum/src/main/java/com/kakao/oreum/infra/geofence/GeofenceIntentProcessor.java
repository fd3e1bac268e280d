/*
 * Runs as an IntentService, which handles geofencing intents from Play services on a worker thread
 * and forwards them to GeofenceEventHandlers. Each intent is parsed into a GeofencingEvent. An
 * event with an error is logged and dropped. Otherwise the transition type selects enter, exit or
 * dwell dispatch for each triggering geofence.
 */
package com.kakao.oreum.infra.geofence;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.kakao.oreum.ox.collection.OxIterable;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;

import java.util.List;

public class GeofenceIntentProcessor extends IntentService {
  private static final Logger LOG = LoggerFactory.getLogger(GeofenceIntentProcessor.class);

  public GeofenceIntentProcessor() {
    super(GeofenceIntentProcessor.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    GeofencingEvent e = GeofencingEvent.fromIntent(intent);

    // An error event has no usable transition or geofence list, so nothing is dispatched.
    if (e.hasError()) {
      LOG.error("#onHandleIntent {}", e.getErrorCode());
      return;
    }

    int transition = e.getGeofenceTransition();
    List<Geofence> geofences = e.getTriggeringGeofences();

    // One event can name several geofences; for example, entering two overlapping regions at once
    // calls onEnter once for each geofence.
    switch (transition) {
      case Geofence.GEOFENCE_TRANSITION_ENTER:
        OxIterable.from(geofences).doEach(geofence -> GeofenceEventHandlers.onEnter(geofence));
        break;
      case Geofence.GEOFENCE_TRANSITION_EXIT:
        OxIterable.from(geofences).doEach(geofence -> GeofenceEventHandlers.onExit(geofence));
        break;
      case Geofence.GEOFENCE_TRANSITION_DWELL:
        OxIterable.from(geofences).doEach(geofence -> GeofenceEventHandlers.onDwell(geofence));
        break;
      default:
        LOG.info("[GEOFENCE] Other transition is not supported - {}", transition);
    }
  }
}
