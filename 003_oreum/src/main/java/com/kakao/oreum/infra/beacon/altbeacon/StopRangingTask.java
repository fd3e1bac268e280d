/*
 * Deferred stopRanging call. BeaconMonitorProxy queues it while unbound, and execute passes the
 * region to the delegate through stopRangingNow, so it must run only once a delegate is set.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconRegion;

final class StopRangingTask implements BeaconMonitorProxy.DeferredTask {
	private final BeaconMonitorProxy proxy;
	private final BeaconRegion region;

	private StopRangingTask(BeaconMonitorProxy proxy, BeaconRegion region) {
		this.proxy = proxy;
		this.region = region;
	}

	@Override
	public void execute() {
		this.proxy.stopRangingNow(this.region);
	}

	public static BeaconMonitorProxy.DeferredTask create(BeaconMonitorProxy proxy, BeaconRegion region) {
		return new StopRangingTask(proxy, region);
	}
}
