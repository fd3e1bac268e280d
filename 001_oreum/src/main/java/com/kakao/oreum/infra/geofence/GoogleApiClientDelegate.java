/*
 * Keeps one Google Play services client with the location API for geofencing, and hands it out
 * only once it has connected. The constructor and each get() call made while disconnected queue
 * requestGoogleApi through OxTasks.runOnGeofence, and that method builds and connects a new client
 * whenever none is usable. The connection callbacks keep googleConnected in step with the client.
 * A failed connection drops the client so that the next request rebuilds it.
 */
package com.kakao.oreum.infra.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.kakao.oreum.ox.error.ExceptionFree;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;
import com.kakao.oreum.ox.task.OxTasks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GoogleApiClientDelegate {

  private static final Logger LOG = LoggerFactory.getLogger(GoogleApiClientDelegate.class);

  private final Context context;
  private final PendingIntent geofencePendingIntent;

  /**
   * Replaced by requestGoogleApi and cleared on connection failure; read by get() and by the
   * suspend callback.
   */
  private volatile GoogleApiClient googleApiClient;
  private            Lock          lock            = new ReentrantLock();
  /**
   * Set only by the callbacks: true in onConnected, false on suspension or failure. get() trusts
   * this flag rather than asking the client.
   */
  private volatile   boolean       googleConnected = false;

  private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
    @Override
    public void onConnected(Bundle bundle) {
      googleConnected = true;
      LOG.info("[GoogleApiClient.ConnectionCallbacks#onConnected]");
    }

    @Override
    public void onConnectionSuspended(int cause) {
      // Marks the client unusable, then removes the geofences registered under
      // geofencePendingIntent and logs the returned status through resultCallback.
      googleConnected = false;
      // do clean up
      LocationServices.GeofencingApi.removeGeofences(
          googleApiClient,
          geofencePendingIntent
      ).setResultCallback(resultCallback);
    }
  };

  private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
      LOG.error("[GOOGLE API ERROR] {}", connectionResult);
      googleConnected = false;
      // Dropping the client makes the null test in requestGoogleApi pass, so the next attempt
      // builds a fresh client instead of reusing the failed one.
      googleApiClient = null;
    }
  };

  private final ResultCallback<Status> resultCallback = status -> {
    LOG.info("[GOOGLE API STATUS] {}", status);
  };

  /**
   * The first connection attempt is queued as soon as the delegate exists, so a later get() may
   * already find a connected client.
   */
  public GoogleApiClientDelegate(Context context, PendingIntent geofencePendingIntent) {
    this.context = context;
    this.geofencePendingIntent = geofencePendingIntent;
    OxTasks.runOnGeofence(ExceptionFree.runnable(this::requestGoogleApi));
  }

  /**
   * Returns the client only after onConnected has run; otherwise it queues another connection
   * attempt and returns null, so callers must handle null and ask again later.
   */
  public GoogleApiClient get() {
    if (!googleConnected) {
      OxTasks.runOnGeofence(ExceptionFree.runnable(this::requestGoogleApi));
      return null;
    } else
      return googleApiClient;

  }

  final void requestGoogleApi() {
    ExceptionFree.exec(() -> {
      lock.lock();
      // The lock serialises this check-and-build. A client that is already connected or still
      // connecting is kept as is.
      if (googleApiClient == null || !(googleApiClient.isConnected() || googleApiClient.isConnecting())) {
        googleApiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(connectionCallbacks)
            .addOnConnectionFailedListener(connectionFailedListener)
            .addApi(LocationServices.API)
            .build();
        // connect() returns at once; the outcome arrives later through connectionCallbacks or
        // connectionFailedListener, which set googleConnected.
        googleApiClient.connect();
      }
      lock.unlock();
    });
  }
}
