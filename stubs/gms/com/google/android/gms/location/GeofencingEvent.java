// Stand-in for Google Play Services' com.google.android.gms.location.GeofencingEvent, written for
// this project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads back the extras the stand-in GeofencingApi puts on the intent it sends. An intent without
 * them (or null) gives an event whose hasError() is true.
 */
public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.standin.TRANSITION";
    static final String EXTRA_IDS = "com.google.android.gms.location.standin.REQUEST_IDS";
    static final String EXTRA_LATITUDES = "com.google.android.gms.location.standin.LATITUDES";
    static final String EXTRA_LONGITUDES = "com.google.android.gms.location.standin.LONGITUDES";
    static final String EXTRA_RADII = "com.google.android.gms.location.standin.RADII";

    private static final int NO_ERROR = -1;
    /** Any code but -1 is an error; this one means "no geofencing data in the intent". */
    private static final int ERROR_NO_DATA = 13;

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        String[] ids = intent == null ? null : intent.getStringArrayExtra(EXTRA_IDS);
        double[] latitudes = intent == null ? null : intent.getDoubleArrayExtra(EXTRA_LATITUDES);
        double[] longitudes = intent == null ? null : intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
        float[] radii = intent == null ? null : intent.getFloatArrayExtra(EXTRA_RADII);
        if (ids == null || latitudes == null || longitudes == null || radii == null
                || !intent.hasExtra(EXTRA_TRANSITION)) {
            return new GeofencingEvent(ERROR_NO_DATA, -1, Collections.<Geofence>emptyList());
        }
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        List<Geofence> geofences = new ArrayList<Geofence>();
        for (int i = 0; i < ids.length; i++) {
            geofences.add(new CircularGeofence(ids[i], latitudes[i], longitudes[i], radii[i],
                    transition, Geofence.NEVER_EXPIRE));
        }
        return new GeofencingEvent(NO_ERROR, transition, geofences);
    }

    /** The intent GeofencingApi sends for one geofence crossing. */
    static Intent intentFor(int transition, CircularGeofence geofence) {
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putExtra(EXTRA_IDS, new String[]{geofence.requestId})
                .putExtra(EXTRA_LATITUDES, new double[]{geofence.latitude})
                .putExtra(EXTRA_LONGITUDES, new double[]{geofence.longitude})
                .putExtra(EXTRA_RADII, new float[]{geofence.radius});
    }

    public boolean hasError() {
        return errorCode != NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
