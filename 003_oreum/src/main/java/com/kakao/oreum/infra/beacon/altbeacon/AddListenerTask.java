/*
 * Deferred addListener call. BeaconMonitorProxy queues it while unbound, and execute forwards the
 * listener to the delegate through addListenerNow, so it must run only once a delegate is set.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconListener;

final class AddListenerTask implements BeaconMonitorProxy.DeferredTask {
	private final BeaconMonitorProxy proxy;
	private final BeaconListener listener;

	private AddListenerTask(BeaconMonitorProxy proxy, BeaconListener listener) {
		this.proxy = proxy;
		this.listener = listener;
	}

	@Override
	public void execute() {
		this.proxy.addListenerNow(this.listener);
	}

	public static BeaconMonitorProxy.DeferredTask create(BeaconMonitorProxy proxy, BeaconListener listener) {
		return new AddListenerTask(proxy, listener);
	}
}
