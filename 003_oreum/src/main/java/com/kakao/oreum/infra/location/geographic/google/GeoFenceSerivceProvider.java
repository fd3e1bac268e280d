/*
 * Supplies a GeoFenceService backed by Google Play services geofencing. get() starts connecting
 * the GoogleApiClient and returns one shared lazy proxy right away. The proxy queues calls until
 * onConnected builds the Google-based service and hands it over. A failed connection clears the
 * proxy's delegate, so later calls queue again. Transitions arrive through a PendingIntent that
 * starts GeofenceTransitionObserver.
 */
package com.kakao.oreum.infra.location.geographic.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.kakao.oreum.infra.location.geographic.GeoFenceService;

import javax.inject.Provider;

public class GeoFenceSerivceProvider implements Provider<GeoFenceService> {

    private final Context context;
    private final LazyInitGeoFenceServiceProxy geoFenceServiceProxy = new LazyInitGeoFenceServiceProxy();
    private final GoogleApiClient googleApiClient;
    private final PendingIntent transitionObserver;

    public GeoFenceSerivceProvider(Context context) {
        this.context = context;
        this.googleApiClient = buildGoogleApiClient();
        this.transitionObserver = transitionObserver();
    }

    @Override
    public GeoFenceService get() {
        // Each call requests a connection and returns the same proxy instance. The proxy can be
        // used at once because it holds work until onConnected initializes it.
        googleApiClient.connect();
        return geoFenceServiceProxy;
    }

    private GoogleApiClient buildGoogleApiClient() {
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(onConnectionFailedListener)
                .addApi(LocationServices.API)
                .build();
    }

    private PendingIntent transitionObserver() {
        Intent intent = new Intent(context, GeofenceTransitionObserver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes matching requests share one PendingIntent
        // for the service, updating its extras rather than creating a new one.
        return PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Instance field initializers run before the constructor body, so both listeners are set by
     * the time buildGoogleApiClient() reads them.
     */
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            // Runs only after a successful connection, because the Google-based service needs a
            // connected client. A later reconnection keeps the service built the first time.
            if (!geoFenceServiceProxy.initialized()) {
                GeoFenceService geoFenceService = new GeoFenceServiceBasedGoogleApi(googleApiClient, transitionObserver);
                geoFenceServiceProxy.initWith(geoFenceService);
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };

    private final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // Clearing the delegate makes the proxy report uninitialized. Later calls are queued
            // again, and the next onConnected builds a fresh Google-based service.
            geoFenceServiceProxy.deinit();
        }
    };

}
