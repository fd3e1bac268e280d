/*
 * Told when a BeaconManager becomes available and when it goes away.
 */
package com.kakao.oreum.infra.location.beacon.altbeacon;

import org.altbeacon.beacon.BeaconManager;

public interface AltBeaconConnectListener {
    void connected(BeaconManager beaconManager);
    void disconnected();
}
