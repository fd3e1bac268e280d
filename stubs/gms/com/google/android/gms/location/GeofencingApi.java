// Stand-in for Google Play Services' com.google.android.gms.location.GeofencingApi, written for
// this project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the geofences it is given and watches the GPS and network providers of the Android
 * LocationManager. When a location moves into or out of a geofence's circle it sends that
 * geofence's PendingIntent with extras GeofencingEvent.fromIntent reads back; only transitions
 * in the geofence's transition types are sent, and DWELL never is. Adding a request id again
 * replaces the old geofence. An expired geofence is dropped at the next location.
 */
public class GeofencingApi {
    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<String, Registration> registrations = new LinkedHashMap<String, Registration>();
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private LocationManager locationManager;
    private Location lastLocation;

    GeofencingApi() {
    }

    /** Throws SecurityException, like the real one, when the app may not read the location. */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client,
            GeofencingRequest request, PendingIntent pendingIntent) {
        if (client == null || !client.isConnected()) {
            return notConnected();
        }
        watch(client.getContext());
        long now = SystemClock.elapsedRealtime();
        boolean initialEnter = (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
        for (Geofence geofence : request.geofences) {
            CircularGeofence circle = (CircularGeofence) geofence;
            long duration = circle.expirationDuration;
            long expiresAt = duration < 0 || duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
            registrations.put(circle.requestId,
                    new Registration(circle, pendingIntent, client.getContext(), expiresAt, initialEnter));
        }
        // The new geofences meet the known location later on the main looper, like an update.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                checkLastKnownLocation();
            }
        });
        return new PendingResult<Status>(new Status(0, null));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client,
            PendingIntent pendingIntent) {
        if (client == null || !client.isConnected()) {
            return notConnected();
        }
        Iterator<Registration> it = registrations.values().iterator();
        while (it.hasNext()) {
            if (it.next().pendingIntent.equals(pendingIntent)) {
                it.remove();
            }
        }
        stopWatchingIfEmpty();
        return new PendingResult<Status>(new Status(0, null));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client,
            List<String> requestIds) {
        if (client == null || !client.isConnected()) {
            return notConnected();
        }
        for (String requestId : requestIds) {
            registrations.remove(requestId);
        }
        stopWatchingIfEmpty();
        return new PendingResult<Status>(new Status(0, null));
    }

    private static PendingResult<Status> notConnected() {
        return new PendingResult<Status>(new Status(13, "not connected"));
    }

    private synchronized void checkLastKnownLocation() {
        Location location = lastLocation;
        if (location == null && locationManager != null) {
            for (String provider : PROVIDERS) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        }
        if (location != null) {
            onLocation(location);
        }
    }

    private synchronized void onLocation(Location location) {
        lastLocation = location;
        long now = SystemClock.elapsedRealtime();
        float[] distance = new float[1];
        Iterator<Registration> it = registrations.values().iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            if (now >= r.expiresAt) {
                it.remove();
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    r.geofence.latitude, r.geofence.longitude, distance);
            boolean inside = distance[0] <= r.geofence.radius;
            // Before the first location only an initial ENTER counts as a crossing.
            boolean crossed = r.inside == null ? inside && r.initialEnter : inside != r.inside;
            r.inside = inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if (crossed && (r.geofence.transitionTypes & transition) != 0 && !send(r, transition)) {
                it.remove();
            }
        }
        stopWatchingIfEmpty();
    }

    /** False when the PendingIntent was cancelled; its geofence is dropped then. */
    private static boolean send(Registration r, int transition) {
        try {
            r.pendingIntent.send(r.context, 0, GeofencingEvent.intentFor(transition, r.geofence));
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }

    private void watch(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == locationManager) {
            return;
        }
        stopWatching();
        locationManager = manager;
        try {
            for (String provider : PROVIDERS) {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocation(location);
                    }
                };
                listeners.add(listener);
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            stopWatching();
            throw e;
        }
    }

    private void stopWatchingIfEmpty() {
        if (registrations.isEmpty()) {
            stopWatching();
        }
    }

    private void stopWatching() {
        if (locationManager != null) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
        listeners.clear();
        locationManager = null;
        lastLocation = null;
    }

    private static final class Registration {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final Context context;
        final long expiresAt;
        final boolean initialEnter;
        /** Null until the first location after the geofence was added. */
        Boolean inside;

        Registration(CircularGeofence geofence, PendingIntent pendingIntent, Context context,
                     long expiresAt, boolean initialEnter) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.context = context;
            this.expiresAt = expiresAt;
            this.initialEnter = initialEnter;
        }
    }
}
