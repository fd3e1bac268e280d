/*
 * Smooths beacon ranging results over a sliding time window. Each ranged() call first drops
 * readings older than the TTL and then stamps the new batch with the current time. stableSet()
 * repeats that pruning, groups the remaining readings by beacon, and keeps only beacons seen at
 * least minRangeCount times. It returns one beacon per group, with txPower and rssi averaged. The
 * timedBeacons list is the only state, and both methods mutate it; time comes from the injected
 * TimeService rather than the system clock directly.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.infra.location.beacon.BeaconFactory;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

class TimebasedBeaconsStabilizer implements RangedBeaconsStabilizer {

	private final TimeService timeService;
	/**
	 * Readings in arrival order, each tagged with the time of the ranged() call that added it.
	 */
	private final LinkedList<TimedBeacon> timedBeacons = new LinkedList<TimedBeacon>();

	private static class TimedBeacon {
		private final Beacon beacon;
		private final Date timestamp;

		public TimedBeacon(Beacon beacon, Date timestamp) {
			this.beacon = beacon;
			this.timestamp = timestamp;
		}
	}

	/**
	 * Default window: readings older than 3 seconds are discarded.
	 */
	private final static long DEFAULT_TTL_MSEC = 3000L;
	/**
	 * Default threshold: a beacon needs 3 readings inside the window to be reported.
	 */
	private final static int DEFAULT_MIN_RANGE_COUNT = 3;

	private final long ttlMilliSec;
	private final int minRangeCount;

	public TimebasedBeaconsStabilizer(TimeService timeService, long ttlMilliSec,
			int minRangeCount) {
		this.timeService = timeService;
		this.ttlMilliSec = ttlMilliSec;
		this.minRangeCount = minRangeCount;
	}

	public TimebasedBeaconsStabilizer() {
		this(new SystemTimeService(), DEFAULT_TTL_MSEC, DEFAULT_MIN_RANGE_COUNT);
	}

	@Override
	public RangedBeaconsStabilizer ranged(Collection<Beacon> beacons) {
		final Date now = timeService.now();
		// Cutoff is now minus TTL, e.g. now=10000 and ttl=3000 removes readings stamped before
		// 7000; one stamped exactly 7000 stays because before() is strict.
		removeExpired(new Date(now.getTime() - ttlMilliSec));
		for (Beacon beacon : beacons) {
			// Every beacon of one batch shares the same timestamp, and a beacon listed twice in a
			// batch counts as two readings.
			timedBeacons.add(new TimedBeacon(beacon, now));
		}
		return this;
	}

	@Override
	public Set<Beacon> stableSet() {
		final Date now = timeService.now();
		// Pruning again here keeps the result limited to the window even when ranged() has not
		// been called for a while.
		removeExpired(new Date(now.getTime() - ttlMilliSec));
		final Map<Beacon, Collection<TimedBeacon>> beaconListMap = Dot.iterable(timedBeacons).index(
				new Function<TimedBeacon, Beacon>() {
					@Override
					public Beacon apply(TimedBeacon timedBeacon) {
						return timedBeacon.beacon;
					}
				});
		// Groups are converted to beacon lists, lists shorter than minRangeCount are dropped, and
		// each remaining list collapses to one averaged beacon.
		return Dot.iterable(beaconListMap.values()).map(toBeacons).filter(minCountFilter)
				.map(averageMeasuements).toSet();
	}

	private void removeExpired(Date date) {
		// Expired entries are gathered first and removed afterwards, since removing from the list
		// while iterating it would throw ConcurrentModificationException.
		final Set<TimedBeacon> toRemove = new HashSet<TimedBeacon>();
		for (TimedBeacon timedBeacon : timedBeacons) {
			if (timedBeacon.timestamp.before(date)) {
				toRemove.add(timedBeacon);
			}
		}
		timedBeacons.removeAll(toRemove);
	}

	private final Function<Collection<TimedBeacon>, List<Beacon>> toBeacons = new Function<Collection<TimedBeacon>, List<Beacon>>() {
		@Override
		public List<Beacon> apply(@Nullable Collection<TimedBeacon> input) {
			final List<Beacon> beacons = new ArrayList<Beacon>();
			if (input != null) {
				for (TimedBeacon timedBeacon : input) {
					beacons.add(timedBeacon.beacon);
				}
			}
			return beacons;
		}
	};

	private final Predicate<List<Beacon>> minCountFilter = new Predicate<List<Beacon>>() {
		public boolean test(@Nullable List<Beacon> input) {
			// With minRangeCount 3, a beacon heard in only 2 readings in the window is left out.
			return input != null && input.size() >= minRangeCount;
		}
	};

	private final Function<List<Beacon>, Beacon> averageMeasuements = new Function<List<Beacon>, Beacon>() {
		@Override
		public Beacon apply(@Nullable List<Beacon> input) {
			if (input == null || input.size() < 1) {
				return null;
			}
			final Beacon baseBeacon = input.get(0);
			int sumTxPower = 0;
			int sumRssi = 0;
			for (Beacon beacon : input) {
				sumTxPower += beacon.txPower();
				sumRssi += beacon.rssi();
			}
			// Integer division truncates toward zero, e.g. rssi -70, -71, -73 sums to -214 and
			// gives -71; the identity fields come from the first reading.
			return BeaconFactory.getDefault().create(baseBeacon.proximityUUID(),
					baseBeacon.major(), baseBeacon.minor(), sumTxPower / input.size(),
					sumRssi / input.size());
		}
	};

}
