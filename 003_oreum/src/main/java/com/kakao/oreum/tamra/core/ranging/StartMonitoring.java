/*
 * Consumer that starts monitoring each region it receives on the captured BeaconMonitor, so a
 * collection of regions can be switched on by applying it to each one. StopMonitoring is its
 * counterpart.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;

final class StartMonitoring implements Consumer<BeaconRegion> {

    private final BeaconMonitor monitor;

    private StartMonitoring(final BeaconMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void accept(final BeaconRegion region) {
        monitor.startMonitoring(region);
    }

    public static Consumer<BeaconRegion> of(final BeaconMonitor monitor) {
        return new StartMonitoring(monitor);
    }

}
