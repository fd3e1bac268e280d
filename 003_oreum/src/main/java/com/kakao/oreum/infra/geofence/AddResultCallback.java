/*
 * Shared callback for geofence add requests: each status goes to
 * GeofenceRegionManager.logAddResult, which logs it and throws TamraException from inside this
 * callback when the request did not succeed.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class AddResultCallback implements ResultCallback<Status> {

    private static final AddResultCallback INSTANCE = new AddResultCallback();

    private AddResultCallback() {
    }

    @Override
    public void onResult(Status status) {
        GeofenceRegionManager.logAddResult(status);
    }

    public static com.google.android.gms.common.api.ResultCallback<Status> getInstance() {
        return INSTANCE;
    }
}
