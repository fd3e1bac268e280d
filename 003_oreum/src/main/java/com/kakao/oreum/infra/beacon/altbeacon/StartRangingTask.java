/*
 * Deferred startRanging call. BeaconMonitorProxy queues it while unbound, and execute passes the
 * region to the delegate through startRangingNow, so it must run only once a delegate is set.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconRegion;

final class StartRangingTask implements BeaconMonitorProxy.DeferredTask {
	private final BeaconMonitorProxy proxy;
	private final BeaconRegion region;

	private StartRangingTask(BeaconMonitorProxy proxy, BeaconRegion region) {
		this.proxy = proxy;
		this.region = region;
	}

	@Override
	public void execute() {
		this.proxy.startRangingNow(this.region);
	}

	public static BeaconMonitorProxy.DeferredTask create(BeaconMonitorProxy proxy, BeaconRegion region) {
		return new StartRangingTask(proxy, region);
	}
}
