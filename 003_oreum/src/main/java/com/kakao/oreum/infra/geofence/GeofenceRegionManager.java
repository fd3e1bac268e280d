/*
 * Implements RegionManager on Play services geofencing: each added region becomes a one-hour
 * enter-and-exit geofence whose request id comes from its coordinates, and the whole list is sent
 * again on every add. The constructor registers a RegionGeofenceListener with GeofenceManager;
 * that listener maps incoming request ids back to regions through regionsById and notifies the
 * RegionListeners held here. Add and remove results come back through result callbacks that throw
 * TamraException on failure.
 */
package com.kakao.oreum.infra.geofence;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.tamra.error.TamraException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GeofenceRegionManager implements RegionManager {

    private static final Logger logger = LoggerFactory.getLogger(GeofenceRegionManager.class);

    final Set<RegionListener> listeners = new HashSet<RegionListener>();
    private final GeofenceClient apiClient;
    /**
     * Keyed by request id; the first region added for a coordinate pair keeps the key, so a later
     * region with the same coordinates is never the one reported.
     */
    final Map<String, CircularRegion> regionsById = new LinkedHashMap<String, CircularRegion>();
    private final Map<CircularRegion, Geofence> regionsToGeofence = new LinkedHashMap<CircularRegion, Geofence>();
    /**
     * Sent whole on each registration; addRegion appends on every call, even for a request id
     * already present.
     */
    private final List<Geofence> geofences = new LinkedList<Geofence>();
    private final PendingIntent pendingIntent;
    /**
     * Created with the manager and given to GeofenceManager in the constructor, so each manager
     * instance adds one static listener.
     */
    private final GeofenceListener listener = new RegionGeofenceListener(this);

    GeofenceRegionManager(GeofenceClient apiClient, PendingIntent pendingIntent) {
        Preconditions.checkNotNull(apiClient);
        Preconditions.checkNotNull(pendingIntent);
        this.apiClient = apiClient;
        this.pendingIntent = pendingIntent;
        GeofenceManager.addListener(listener);
    }

    @Override
    public void addRegion(CircularRegion region) {
        String requestId = toRequestId(region);
        Geofence geofence = buildGeofence(requestId, region.getLatitude(), region.getLongitude(), region.getRadius());
        geofences.add(geofence);

        // Only the first region for a request id gets map entries; a later one with the same
        // coordinates still adds a geofence to the list.
        if (!regionsById.containsKey(requestId)) {
            regionsById.put(requestId, region);
            regionsToGeofence.put(region, geofence);
        }

        // Sends the full list, not just the new geofence.
        registerGeofences();
    }

    @Override
    public void removeRegion(CircularRegion region) {
        // A region never added, or one sharing an earlier region's coordinates, has no geofence.
        Geofence geofence = regionsToGeofence.get(region);
        if (geofence != null) {
            removeGeofence(geofence);
        }
    }

    @Override
    public void addListener(RegionListener listener) {
        listeners.add(listener);
    }

    // request id is derived from the region's coordinates
    private String toRequestId(CircularRegion region) {
        // Each coordinate prints with six decimals in a fixed locale, so latitude 33.45 and
        // longitude 126.57 give "33.450000-126.570000"; coordinates equal to six decimals share
        // one id.
        return String.format(Locale.KOREA, "%f-%f", region.getLatitude(), region.getLongitude());
    }

    @NonNull
    private Geofence buildGeofence(String requestId, double latitude, double longitude, float radius) {
        // The expiration of 3600000 ms is one hour, and only enter and exit transitions are
        // requested, so these geofences do not ask for dwell events.
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(
                        latitude,
                        longitude,
                        radius)
                .setExpirationDuration(3600000L)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    @NonNull
    private GeofencingRequest buildRequest() {
        // With INITIAL_TRIGGER_ENTER, a device already inside a geofence at registration gets an
        // enter transition straight away.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geofences)
                .build();
    }

    private void registerGeofences() {
        // A SecurityException here is logged and passed to ErrorHandlers wrapped by AddErrorMapper;
        // a failed status arrives later in AddResultCallback. While the client is not connected
        // nothing is sent; the geofence stays in the list and goes out with the next registration.
        GoogleApiClient client = apiClient.getClient();
        if (client == null) {
            return;
        }
        try {
            LocationServices.GeofencingApi
                    .addGeofences(client, buildRequest(), pendingIntent)
                    .setResultCallback(AddResultCallback.getInstance());
        } catch (SecurityException e) {
            logger.info(e.getLocalizedMessage(), e);
            ErrorHandlers.wrap(AddErrorMapper.getInstance()).handle(e);
        }
    }

    /**
     * Removes one geofence by request id from the list and from the API; a SecurityException goes
     * to ErrorHandlers wrapped by RemoveErrorMapper.
     */
    private void removeGeofence(Geofence geofence) {
        // The geofence leaves the list first, so later registrations leave it out even if the API
        // call below throws.
        geofences.remove(geofence);

        List<String> requestIds = new ArrayList<String>();
        requestIds.add(geofence.getRequestId());
        try {
            LocationServices.GeofencingApi
                    .removeGeofences(apiClient.getClient(), requestIds)
                    .setResultCallback(RemoveResultCallback.getInstance());
        } catch (SecurityException e) {
            logger.info(e.getLocalizedMessage(), e);
            ErrorHandlers.wrap(RemoveErrorMapper.getInstance()).handle(e);
        }
    }

    /**
     * Runs inside RemoveResultCallback; every status is logged at debug level, and a failed one is
     * then raised as TamraException with its message.
     */
    static void logRemoveResult(Status status) {
        logger.debug("#removeGeofence [GOOGLE API STATUS] {}", status);
        if (!status.isSuccess()) {
            throw new TamraException(status.getStatusMessage());
        }
    }

    /**
     * Runs inside AddResultCallback and handles a failed add the same way: log, then throw.
     */
    static void logAddResult(Status status) {
        logger.debug("#requestGeofenceApi [GOOGLE API STATUS] {}", status);
        if (!status.isSuccess()) throw new TamraException(status.getStatusMessage());
    }

}
