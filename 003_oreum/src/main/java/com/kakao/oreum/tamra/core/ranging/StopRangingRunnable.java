/*
 * Runnable that calls the RegionListener's stopRanging for one captured region, so stopping the
 * ranging of that region can be scheduled or posted as a plain Runnable. StartRangingRunnable is
 * its counterpart.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.infra.beacon.BeaconRegion;

final class StopRangingRunnable implements Runnable {

    private final ManualRangingEngine.RegionListener listener;
    private final BeaconRegion region;

    private StopRangingRunnable(final ManualRangingEngine.RegionListener listener, final BeaconRegion region) {
        this.listener = listener;
        this.region = region;
    }

    @Override
    public void run() {
        listener.stopRanging(region);
    }

    public static Runnable of(final ManualRangingEngine.RegionListener listener, final BeaconRegion region) {
        return new StopRangingRunnable(listener, region);
    }
}
