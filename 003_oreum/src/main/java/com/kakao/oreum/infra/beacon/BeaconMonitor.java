/*
 * Contract for monitoring and ranging beacon regions, passing events to added listeners, and
 * connecting to or disconnecting from the backend.
 */
package com.kakao.oreum.infra.beacon;

public interface BeaconMonitor {
    void startMonitoring(BeaconRegion region);
    void stopMonitoring(BeaconRegion region);
    void startRanging(BeaconRegion region);
    void stopRanging(BeaconRegion region);
    void addListener(BeaconListener listener);
    void connect();
    void disconnect();
}
