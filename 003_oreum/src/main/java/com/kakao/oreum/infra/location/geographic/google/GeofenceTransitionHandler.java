/*
 * Defines the callback for raw Geofence transitions, plus a static Registry that holds registered
 * handlers and passes each enter or exit to all of them. GeofenceTransitionObserver is started by
 * the system through a PendingIntent and holds no reference to the services that added the
 * geofences. It reaches them only through this Registry.
 */
package com.kakao.oreum.infra.location.geographic.google;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.utils.Logger;

import java.util.HashSet;
import java.util.Set;

interface GeofenceTransitionHandler {

    public void didEnter(Geofence geofence);

    public void didExit(Geofence geofence);

    static class Registry {

        private static final Logger logger = Logger.getLogger(Registry.class);
        /**
         * A HashSet gives no fixed delivery order, and a handler registered twice is kept once.
         */
        private static final Set<GeofenceTransitionHandler> handlers = new HashSet<>();

        private Registry() {
            // prevent instantiation
        }

        public static void register(GeofenceTransitionHandler handler) {
            // A null handler is rejected here rather than failing later while an event is being
            // delivered.
            Asserts.notNull(handler);
            handlers.add(handler);
        }

        public static void didEnter(Geofence geofence) {
            for (GeofenceTransitionHandler handler : handlers) {
                // Each handler runs in its own try block, so an exception in one still lets the
                // others receive the event.
                try {
                    handler.didEnter(geofence);
                } catch (Exception e) {
                    logger.error("error occured in handling geofence event: " + handler.getClass(), e);
                }
            }
        }

        public static void didExit(Geofence geofence) {
            for (GeofenceTransitionHandler handler : handlers) {
                try {
                    handler.didExit(geofence);
                } catch (Exception e) {
                    logger.error("error occured in handling geofence event: " + handler.getClass(), e);
                }
            }
        }

    }

}
