/*
 * Notified when an AltBeaconConnector gains or loses its BeaconManager.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import org.altbeacon.beacon.BeaconManager;

public interface AltBeaconConnectListener {

    void connected(BeaconManager beaconManager);

    void disconnected();

}
