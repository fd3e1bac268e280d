/*
 * Implements GeoFenceService on Google's GeofencingApi through a GoogleApiClient and a
 * PendingIntent. Starting monitoring turns a CircularRegion into a never-expiring enter/exit
 * Geofence keyed by the region's identifier, registers it with Google and records the region in a
 * local set. Transitions return through the static GeofenceTransitionHandler registry. There this
 * instance's handler looks the geofence's request id up in the set and forwards the matching
 * region to its observers. Stopping removes the geofence by the same identifier and drops the
 * region from the set.
 */
package com.kakao.oreum.infra.location.geographic.google;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.dotz.collection.Lists;
import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.infra.location.geographic.GeoFenceService;
import com.kakao.oreum.infra.location.geographic.GeoFenceServiceObserver;
import com.kakao.oreum.utils.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

class GeoFenceServiceBasedGoogleApi implements GeoFenceService {

    private final Logger logger = Logger.getLogger(getClass());
    private final GoogleApiClient googleApiClient;
    private final PendingIntent transitionObserver;
    /**
     * Insertion-ordered, so findById returns the earliest added region when two share an
     * identifier.
     */
    private final Set<CircularRegion> monitoringRegions = new LinkedHashSet<>();
    private final GeoFenceServiceObservers observers = new GeoFenceServiceObservers();
    /**
     * Receives raw Geofence transitions from the registry and maps them back to recorded regions.
     * A request id with no recorded region, such as one whose monitoring was already stopped, is
     * dropped silently.
     */
    private final GeofenceTransitionHandler transitionHandler = new GeofenceTransitionHandler() {
        @Override
        public void didEnter(Geofence geofence) {
            CircularRegion region = findById(geofence.getRequestId());
            if (region != null) {
                observers.didEnterRegion(region);
            }
        }

        @Override
        public void didExit(Geofence geofence) {
            CircularRegion region = findById(geofence.getRequestId());
            if (region != null) {
                observers.didExitRegion(region);
            }
        }
    };

    public GeoFenceServiceBasedGoogleApi(GoogleApiClient googleApiClient, PendingIntent transitionObserver) {
        this.googleApiClient = googleApiClient;
        this.transitionObserver = transitionObserver;
        // Registration in the static registry is what connects this instance to the transitions
        // that GeofenceTransitionObserver receives through the PendingIntent.
        GeofenceTransitionHandler.Registry.register(transitionHandler);
    }

    @Override
    public void startMonitoringFor(CircularRegion region) {
        // The region is recorded even when addGeofence catches a SecurityException.
        // monitoringRegions() then lists a region that Google is not watching.
        Geofence geofence = convert(region);
        addGeofence(geofence);
        monitoringRegions.add(region);
    }

    @Override
    public void stopMonitoringFor(CircularRegion region) {
        // Removal goes by request id, which is the region identifier, so only the identifier has
        // to match the one used when monitoring started.
        Geofence geofence = convert(region);
        removeGeofence(geofence);
        monitoringRegions.remove(region);
    }

    @Override
    public Set<CircularRegion> monitoringRegions() {
        // Returns a snapshot copy, so callers cannot change the set that findById searches.
        return ImmutableSet.copyOf(monitoringRegions);
    }

    @Override
    public void addObserver(GeoFenceServiceObserver observer) {
        observers.addObserver(observer);
    }

    @Override
    public void removeObserver(GeoFenceServiceObserver observer) {
        observers.removeObserver(observer);
    }

    private void addGeofence(Geofence geofence) {
        try {
            LocationServices.GeofencingApi.addGeofences(googleApiClient,
                    geofenceRequestFor(geofence), transitionObserver);
        } catch (SecurityException e) {
            // The exception is logged and not rethrown, so the caller gets no sign that the
            // geofence was not added.
            logger.error("App must have 'ACCESS_FINE_LOCATION' permission.");
        }
    }

    private void removeGeofence(Geofence geofence) {
        try {
            LocationServices.GeofencingApi.removeGeofences(googleApiClient,
                    Lists.arrayList(geofence.getRequestId()));
        } catch (SecurityException e) {
            logger.error("App must have 'ACCESS_FINE_LOCATION' permission.");
        }
    }

    /**
     * INITIAL_TRIGGER_ENTER makes Google fire an enter transition at once if the device is already
     * inside the fence when it is added.
     */
    private GeofencingRequest geofenceRequestFor(Geofence geofence) {
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
    }

    /**
     * The radius is narrowed to float as the Geofence builder requires. Only enter and exit are
     * requested, which matches the two cases GeofenceTransitionObserver handles.
     */
    private Geofence convert(CircularRegion region) {
        return new Geofence.Builder()
                .setRequestId(region.identifier())
                .setCircularRegion(region.latitude(), region.longitude(), (float) region.radius())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    /**
     * Linear scan of the recorded regions comparing identifiers with equals. It returns the first
     * match, or null when none matches.
     */
    private CircularRegion findById(final String id) {
        return Dot.iterable(monitoringRegions).filter(new Predicate<CircularRegion>() {
            @Override
            public boolean test(CircularRegion region) {
                return region.identifier().equals(id);
            }
        }).first().orElse(null);
    }
}
