/*
 * Keeps a GoogleApiClient for LocationServices connected for geofencing. The constructor posts a
 * ReconnectTask to the geofence scheduler; that task calls reconnect, which passes a ConnectTask
 * to Tasks.execute. connect builds and starts a client, and the connection callbacks keep the
 * connected flag in step. getClient returns the client only while that flag is true; otherwise it
 * posts a RetryConnectTask and returns null, so callers must handle null.
 */
package com.kakao.oreum.infra.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GeofenceClient {
    private static final Logger log = LoggerFactory.getLogger(GeofenceClient.class);

    private final Context context;
    private final PendingIntent pendingIntent;
    /**
     * Volatile so that writes from the connection callbacks are visible to threads calling
     * getClient and connect.
     */
    volatile private GoogleApiClient client;
    private Lock lock = new ReentrantLock();
    /**
     * Set true only in onConnected and false on suspension or failure. getClient checks this flag,
     * not client.isConnected().
     */
    private volatile boolean connected = false;

    private final ResultCallback<Status> removeResultCallback;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(Bundle bundle) {
            connected = true;
            log.info("[GoogleApiClient.ConnectionCallbacks#onConnected]");
        }

        @Override
        public void onConnectionSuspended(int i) {
            // connected drops first, so getClient stops handing out this client while its
            // geofences are removed. The removal result is logged through StatusCallback.
            connected = false;
            PendingResult<Status> pendingResult = LocationServices.GeofencingApi.removeGeofences(client, pendingIntent); // 끊기지 전에 등록한 지오펜스 모두 해제
            pendingResult.setResultCallback(removeResultCallback);
        }

    };
    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            log.error("[GOOGLE API ERROR] {}", connectionResult);
            connected = false;
            // Dropping the client makes connect's null check build a new one on the next attempt.
            client = null;
        }
    };


    /**
     * The connection starts asynchronously, so getClient can return null right after construction.
     */
    public GeofenceClient(Context context, PendingIntent pendingIntent) {
        this.removeResultCallback = StatusCallback.getInstance();
        this.context = context;
        this.pendingIntent = pendingIntent;

        Schedulers.postToGeofence(Tasks.toRunnable(ReconnectTask.create(this)));
    }

    public GoogleApiClient getClient() {
        // Each call made while disconnected posts another retry.
        if(!this.connected) {
            Schedulers.postToGeofence(Tasks.toRunnable(RetryConnectTask.create(this)));
            return null;
        }

        return this.client;
    }

    final void reconnect() {
        Tasks.execute(ConnectTask.create(this));
    }

    /**
     * Used by StatusCallback to log the results of asynchronous geofence calls.
     */
    static void logStatus(Status status) {
        log.info("[GOOGLE API STATUS] {}", status);
    }

    /**
     * Builds and connects a new client only when there is none or it is neither connected nor
     * connecting. The lock stops concurrent calls from building two. connected stays false until
     * onConnected runs.
     */
    final void connect() throws Exception {
        lock.lock();

        if(client == null || !(client.isConnected() || client.isConnecting())) {
            // connect, use lock
            client = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(LocationServices.API)
                    .build();
            client.connect();
        }
        lock.unlock();
    }

}
