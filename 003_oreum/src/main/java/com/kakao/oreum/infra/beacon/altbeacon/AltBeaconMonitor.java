/*
 * Adapts the AltBeacon library's bridge service to the BeaconMonitor interface, converting
 * BeaconRegion to and from the library's Region. Start and stop calls reach the bridge only when a
 * region's membership in monitoredRegions or rangedRegions would change, and the sets are updated
 * only after the bridge call returns. The notifiers installed by the constructor convert each
 * callback Region back to a BeaconRegion and fan events out through the ListenerDispatcher. Ranged
 * beacons are first turned into BeaconSighting objects by a ProximityCalculator.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.os.RemoteException;

import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.beacon.ProximityCalculator;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

class AltBeaconMonitor implements BeaconMonitor {
	private static final Logger LOG = LoggerFactory.getLogger(AltBeaconMonitor.class);

	private final AltBeaconBridgeService bridge;
	/**
	 * Regions the bridge has accepted, compared by identifier only. A second start with the same
	 * identifier returns early even if its UUID differs.
	 */
	private final Set<BeaconRegion> monitoredRegions = new HashSet<>();
	private final Set<BeaconRegion> rangedRegions = new HashSet<>();
	private final ListenerDispatcher listeners = new ListenerDispatcher();

	/**
	 * Installs both notifiers on the bridge so library callbacks reach this instance's sets and
	 * listeners.
	 */
	AltBeaconMonitor(AltBeaconBridgeService bridge) {
		this.bridge = bridge;
		this.bridge.setMonitorNotifier(new MonitoringNotifier());
		this.bridge.setRangeNotifier(new RangingNotifier());
	}

	@Override
	public void startMonitoring(BeaconRegion beaconRegion) {
		try {
			if(monitoredRegions.contains(beaconRegion)) {
				return;
			}

			Region region = toRegion(beaconRegion);
			bridge.startMonitoring(region);
			// The region is recorded only after the bridge accepts it, so a RemoteException leaves
			// it out and a later call tries again.
			monitoredRegions.add(beaconRegion);
		} catch (RemoteException e) {
			LOG.info("Fail to start monitoring : " + beaconRegion, e);
		}
	}

	@Override
	public void stopMonitoring(BeaconRegion beaconRegion) {
		try {
			if(!monitoredRegions.contains(beaconRegion)) {
				return;
			}

			Region region = toRegion(beaconRegion);
			bridge.stopMonitoring(region);
			// The region is removed only after the bridge call succeeds, so a failed stop keeps it
			// listed and a retry still reaches the bridge.
			monitoredRegions.remove(beaconRegion);
		} catch (RemoteException e) {
			LOG.info("Fail to stop monitoring : " + beaconRegion, e);
		}
	}

	@Override
	public void startRanging(BeaconRegion beaconRegion) {
		try {
			if(rangedRegions.contains(beaconRegion)) {
				return;
			}

			Region region = toRegion(beaconRegion);
			bridge.startRanging(region);
			rangedRegions.add(beaconRegion);
		} catch (RemoteException e) {
			LOG.info("Fail to start ranging : " + beaconRegion, e);
		}
	}

	@Override
	public void stopRanging(BeaconRegion beaconRegion) {
		try {
			if(!rangedRegions.contains(beaconRegion)) {
				return;
			}

			Region region = toRegion(beaconRegion);
			bridge.stopRanging(region);
			rangedRegions.remove(beaconRegion);
		} catch (RemoteException e) {
			LOG.info("Fail to stop ranging : " + beaconRegion, e);
		}
	}

	@Override
	public void addListener(BeaconListener listener) {
		this.listeners.register(listener);
	}

	@Override
	public void connect() {
		this.bridge.connect();
	}

	@Override
	public void disconnect() {
		this.bridge.disconnect();
	}

	/**
	 * Rebuilds a BeaconRegion from a library Region; a missing second or third identifier becomes
	 * a null major or minor. The first identifier must be present.
	 */
	public BeaconRegion toBeaconRegion(Region region) {
		return new BeaconRegion(
				region.getUniqueId(),
				region.getId1().toUuid(),
				region.getId2() == null? null : region.getId2().toInt(),
				region.getId3() == null? null : region.getId3().toInt()
		);
	}

	/**
	 * A null major or minor becomes a null Identifier, which leaves that part of the library
	 * region unconstrained.
	 */
	public Region toRegion(BeaconRegion beaconRegion) {
		LOG.info("{}", beaconRegion);
		return new Region(beaconRegion.getIdentifier(),
				Identifier.fromUuid(beaconRegion.getProximityUuid()),
				beaconRegion.getMajor() == null? null : Identifier.fromInt(beaconRegion.getMajor()),
				beaconRegion.getMinor() == null? null : Identifier.fromInt(beaconRegion.getMinor()));
	}

	/**
	 * Ranging callbacks are not checked against rangedRegions, so every one reaches the listeners.
	 * One calculator is built per callback and shared by all beacons in it.
	 */
	final class RangingNotifier implements RangeNotifier {
		@Override
		public void didRangeBeaconsInRegion(Collection<Beacon> rawBeacons, Region region) {
			BeaconRegion beaconRegion = toBeaconRegion(region);
			ProximityCalculator calculator = ProximityCalculator.create();
			// Sightings with equal UUID, major and minor collapse into a single entry of the set.
			Set<BeaconSighting> sightings = FluentIterable.from(rawBeacons).transform(SightingFunction.create(calculator)).toSet();

			listeners.onRangeBeacons(sightings, beaconRegion);
		}
	}

	/**
	 * Reads the beacon's first three identifiers as UUID, major and minor, so each ranged beacon
	 * must carry all three.
	 */
	static BeaconSighting toSighting(ProximityCalculator calculator, Beacon beacon) {
		return calculator.measure(
				beacon.getId1().toUuid(),
				beacon.getId2().toInt(),
				beacon.getId3().toInt(),
				beacon.getTxPower(),
				beacon.getRssi()
		);
	}

	private final class MonitoringNotifier implements MonitorNotifier {
		@Override
		public void didEnterRegion(Region region) {
			LOG.info("TRACE> $MonitorNotifier#didEnterRegion");
			BeaconRegion beaconRegion = toBeaconRegion(region);
			// Only regions started here and still listed produce events. The lookup uses the
			// identifier carried in the library Region.
			if(monitoredRegions.contains(beaconRegion)) {
				listeners.onEnterRegion(beaconRegion);
			}
		}

		@Override
		public void didExitRegion(Region region) {
			BeaconRegion beaconRegion = toBeaconRegion(region);
			// Exit events follow the same membership rule as enter events.
			if(monitoredRegions.contains(beaconRegion)) {
				listeners.onExitRegion(beaconRegion);
			}
		}

		@Override
		public void didDetermineStateForRegion(int i, Region region) {

		}
	}
}
