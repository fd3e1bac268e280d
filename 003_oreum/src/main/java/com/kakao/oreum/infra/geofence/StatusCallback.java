/*
 * Single stateless ResultCallback that logs each geofencing result through
 * GeofenceClient.logStatus.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class StatusCallback implements ResultCallback {
    private static final StatusCallback instance = new StatusCallback();
    private StatusCallback() {}

    @Override
    public void onResult(Result result) {
        // Casts the result to Status, so it must only receive Status results, such as the one
        // removeGeofences produces.
        GeofenceClient.logStatus((Status)result);
    }

    public static ResultCallback getInstance() {
        return instance;
    }
}
