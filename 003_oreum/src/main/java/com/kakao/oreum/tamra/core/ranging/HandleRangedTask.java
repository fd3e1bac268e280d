/*
 * Packages one ranging result, a set of sightings and the region they were ranged in, as a Task.
 * exec hands both to the RegionListener's handleRanged, so the listener can process the result
 * later on whatever executes the task.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.support.concurrent.task.Task;

import java.util.Set;

final class HandleRangedTask implements Task {

    private final ManualRangingEngine.RegionListener listener;
    private final Set<BeaconSighting> beacons;
    private final BeaconRegion region;

    private HandleRangedTask(final ManualRangingEngine.RegionListener listener,
            final Set<BeaconSighting> beacons,
            final BeaconRegion region) {
        this.listener = listener;
        // The set reference is stored as given, so any change made to that set before exec runs is
        // what handleRanged receives.
        this.beacons = beacons;
        this.region = region;
    }

    @Override
    public void exec() {
        listener.handleRanged(beacons, region);
    }

    public static Task of(final ManualRangingEngine.RegionListener listener,
            final Set<BeaconSighting> beacons,
            final BeaconRegion region) {
        return new HandleRangedTask(listener, beacons, region);
    }

}
