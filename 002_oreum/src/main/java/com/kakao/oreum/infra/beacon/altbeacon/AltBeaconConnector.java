/*
 * A Binder that passes a BeaconManager from the bound service to a single listener. connect stores
 * the manager and notifies the listener, and disconnect clears it and notifies again.
 * setConnectListener at once replays the current state, so a listener registered after connect
 * still receives the manager.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.os.Binder;

import com.kakao.oreum.common.annotation.Accessibility;

import org.altbeacon.beacon.BeaconManager;

@Accessibility.Private
public class AltBeaconConnector extends Binder {

    /**
     * Null while disconnected; connected() reports on this field alone.
     */
    private BeaconManager beaconManager;
    private AltBeaconConnectListener connectListener;

    AltBeaconConnector() {}

    void connect(BeaconManager beaconManager) {
        this.beaconManager = beaconManager;
        if (connectListener != null) {
            connectListener.connected(beaconManager);
        }
    }

    public boolean connected() {
        return beaconManager != null;
    }

    void disconnect() {
        beaconManager = null;
        if (connectListener != null) {
            connectListener.disconnected();
        }
    }

    /**
     * Replaces any earlier listener. A null argument fails with a NullPointerException at the
     * replay call.
     */
    public void setConnectListener(AltBeaconConnectListener connectListener) {
        this.connectListener = connectListener;
        if (connected()) {
            this.connectListener.connected(beaconManager);
        } else {
            this.connectListener.disconnected();
        }
    }

}
