/*
 * Hands out one shared SimulatorBeaconScanner, created on the first call.
 */
package com.kakao.oreum.infra.beacon.simulator;

import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.http.Endpoint;

public class SimulatorBeaconScannerFactory {

    private static SimulatorBeaconScanner instance;

    /**
     * Only the first call's httpClient and deviceName are used; later arguments are ignored.
     */
    public static BeaconMonitor getScanner(Endpoint httpClient, String deviceName) {
        if (null == instance) {
            instance = new SimulatorBeaconScanner(deviceName, httpClient);
        }
        return instance;
    }
}
