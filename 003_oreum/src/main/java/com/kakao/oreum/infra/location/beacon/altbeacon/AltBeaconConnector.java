/*
 * Binder that holds a BeaconManager and tells a single listener when it is set through connect or
 * cleared through disconnect.
 */
package com.kakao.oreum.infra.location.beacon.altbeacon;

import android.os.Binder;

import com.kakao.oreum.annotation.Accessibility;

import org.altbeacon.beacon.BeaconManager;

@Accessibility.Private
public class AltBeaconConnector extends Binder {

    private BeaconManager beaconManager;
    private AltBeaconConnectListener connectListener;

    AltBeaconConnector() {
    }

    void connect(BeaconManager beaconManager) {
        this.beaconManager = beaconManager;

        if(connectListener != null) {
            connectListener.connected(beaconManager);
        }
    }

    public boolean connected() {
        // Connection state is only whether a BeaconManager is held.
        return beaconManager != null;
    }

    void disconnect() {
        this.beaconManager = null;
        if(connectListener != null) {
            connectListener.disconnected();
        }
    }

    public void setConnectListener(AltBeaconConnectListener connectListener) {
        this.connectListener = connectListener;

        // Reports the current state at once, so a listener set after connect still gets connected;
        // the argument must be non-null or this call throws.
        if(connected()) {
            this.connectListener.connected(this.beaconManager);
        } else {
            this.connectListener.disconnected();
        }
    }
}
