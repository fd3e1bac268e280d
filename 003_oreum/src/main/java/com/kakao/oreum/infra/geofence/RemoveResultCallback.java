/*
 * Shared callback for geofence removal requests: each status goes to
 * GeofenceRegionManager.logRemoveResult, which logs it and throws TamraException from inside this
 * callback when the removal did not succeed.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class RemoveResultCallback implements ResultCallback<Status> {

    private static final RemoveResultCallback INSTANCE = new RemoveResultCallback();

    private RemoveResultCallback() {
    }

    @Override
    public void onResult(Status status) {
        GeofenceRegionManager.logRemoveResult(status);
    }

    public static com.google.android.gms.common.api.ResultCallback<Status> getInstance() {
        return INSTANCE;
    }
}
