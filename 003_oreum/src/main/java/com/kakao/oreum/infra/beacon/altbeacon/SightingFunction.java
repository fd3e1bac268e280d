/*
 * Function that turns one library Beacon into a BeaconSighting by delegating to
 * AltBeaconMonitor.toSighting with the calculator it was built with.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.beacon.ProximityCalculator;

import org.altbeacon.beacon.Beacon;

/**
 * Adapts AltBeaconMonitor.toSighting for FluentIterable transform, using one calculator for every
 * beacon of a scan.
 */
final class SightingFunction implements Function<Beacon, BeaconSighting> {
	private final ProximityCalculator calculator;

	private SightingFunction(ProximityCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public BeaconSighting apply(Beacon beacon) {
		// Holds no state besides the calculator, so one instance can map every beacon of a scan.
		return AltBeaconMonitor.toSighting(this.calculator, beacon);
	}

	public static Function<Beacon, BeaconSighting> create(ProximityCalculator calculator) {
		return new SightingFunction(calculator);
	}
}
