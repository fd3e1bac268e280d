/*
 * Fans each BeaconListener event out to every registered listener in registration order.
 * Exceptions are caught and logged per listener, so one failing listener never stops delivery to
 * the others.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.LinkedHashSet;
import java.util.Set;

public class ListenerDispatcher implements BeaconListener {
	private static final Logger LOG = LoggerFactory.getLogger(ListenerDispatcher.class);

	/**
	 * LinkedHashSet keeps registration order and ignores a listener already registered by equals,
	 * so each listener is called once per event.
	 */
	private final Set<BeaconListener> listeners = new LinkedHashSet<>();

	public void register(BeaconListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void onEnterRegion(BeaconRegion region) {
		for (BeaconListener listener : listeners) {
			try {
				listener.onEnterRegion(region);
			} catch (Exception e) {
				LOG.info("Error occurred while handling 'didEnterRegion' event : " + listener, e);
			}
		}
	}

	@Override
	public void onExitRegion(BeaconRegion region) {
		for (BeaconListener listener : listeners) {
			try {
				listener.onExitRegion(region);
			} catch(Exception e) {
				LOG.info("Error notifyError while handling 'didExitRegion' event: " + listener, e);
			}
		}
	}

	@Override
	public void onRangeBeacons(Set<BeaconSighting> beacons, BeaconRegion region) {
		// Every listener receives the same set instance and region.
		for (BeaconListener listener : listeners) {
			try {
				listener.onRangeBeacons(beacons, region);
			} catch(Exception e) {
				LOG.info("Error notifyAll while handling 'didRangeBeacons' event: " + listener, e);
			}
		}
	}
}
