/*
 * A device-state check that passes only when the active network is connected and is Wi-Fi or
 * mobile. assertOk turns a failed check into a DeviceCheckError.
 */
package com.kakao.oreum.infra.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker implements DeviceStateChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        // The service is looked up on every check, so each call reflects the current network state
        // rather than the state at construction.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network is active, which counts as
        // unavailable.
        if (networkInfo == null) {
            return false;
        }
        // Any other network type, such as ethernet, or one not yet connected counts as unavailable.
        return networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public void assertOk() throws DeviceCheckError {
        if (! this.check()) {
            throw new DeviceCheckError("Networks is NOT enable");
        }
    }

}
