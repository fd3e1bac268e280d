/*
 * Packages a region-enter event as a Task. exec forwards the captured region to the
 * RegionListener's handleEnter, so the call can run later on whatever executes the task rather
 * than at the point the event is created.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.support.concurrent.task.Task;

final class HandleEnterTask implements Task {

    private final ManualRangingEngine.RegionListener listener;
    private final BeaconRegion region;

    private HandleEnterTask(final ManualRangingEngine.RegionListener listener,
            final BeaconRegion region) {
        this.listener = listener;
        this.region = region;
    }

    @Override
    public void exec() {
        listener.handleEnter(region);
    }

    public static Task of(final ManualRangingEngine.RegionListener listener, final BeaconRegion region) {
        return new HandleEnterTask(listener, region);
    }

}
