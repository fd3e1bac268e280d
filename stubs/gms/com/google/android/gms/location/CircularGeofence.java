// Part of the stand-in for Google Play Services' location API (the object that
// com.google.android.gms.location.Geofence.Builder builds), written for this project; it is not
// the real library.
package com.google.android.gms.location;

/** The circle behind a Geofence; only this package reads its fields. */
final class CircularGeofence implements Geofence {
    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final int transitionTypes;
    final long expirationDuration;

    CircularGeofence(String requestId, double latitude, double longitude, float radius,
                     int transitionTypes, long expirationDuration) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
        this.expirationDuration = expirationDuration;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence{requestId=" + requestId + ", latitude=" + latitude + ", longitude="
                + longitude + ", radius=" + radius + ", transitionTypes=" + transitionTypes + "}";
    }
}
