/*
 * Consumer that stops monitoring each region it receives on the captured BeaconMonitor, so a
 * collection of regions can be switched off by applying it to each one. StartMonitoring is its
 * counterpart.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;

final class StopMonitoring implements Consumer<BeaconRegion> {

    private final BeaconMonitor monitor;

    private StopMonitoring(final BeaconMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void accept(final BeaconRegion value) {
        monitor.stopMonitoring(value);
    }

    public static Consumer<BeaconRegion> of(final BeaconMonitor monitor) {
        return new StopMonitoring(monitor);
    }

}
