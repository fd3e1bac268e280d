/*
 * Buffers ranged readings in one list and turns them into averaged readings per beacon. Both
 * public methods lock the list, and both drop readings older than the TTL first. A beacon only
 * appears in the result once at least the minimum count of its readings is still inside the TTL
 * window.
 */
package com.kakao.oreum.tamra.internal.beacon;

import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.beacon.BeaconFactory;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.ox.collection.OxIterable;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * TTL 안에 감지된 측정값을 비콘별로 모아, 최소 감지 횟수 이상인 비콘의 평균 측정값을 리턴한다.
 */
public class TTLAvgRangedBeaconStabilizer implements RangedBeaconStabilizer {
    /**
     * Holds the buffered readings and also serves as the lock for every read and write of them.
     */
    private final LinkedList<RangedBeacon> beacons = new LinkedList<>();
    private final TimeService timeService;
    private final long ttlMsec;
    private final int minRangeCount;

    private static final long DEFAULT_TTL_MSEC = 5000;
    private static final int DEFAULT_MIN_RANGE_COUNT = 3;

    public TTLAvgRangedBeaconStabilizer(TimeService timeService, long ttlMsec, int minRangeCount) {
        this.timeService = timeService;
        this.ttlMsec = ttlMsec;
        this.minRangeCount = minRangeCount;
    }

    public TTLAvgRangedBeaconStabilizer() {
        this(new SystemTimeService(), DEFAULT_TTL_MSEC, DEFAULT_MIN_RANGE_COUNT);
    }

    @Override
    public void ranged(Collection<RangedBeacon> rangedBeacons) {
        synchronized (beacons) {
            beacons.addAll(rangedBeacons);
            removeExpired();
        }
    }

    private void removeExpired() {
        // The cutoff is now minus the TTL; with now=10000 and a TTL of 5000, a reading at 4999 is
        // dropped but one at exactly 5000 stays, because before() is strict.
        Date baseTime = new Date(timeService.now().getTime() - ttlMsec);
        beacons.removeAll(OxIterable.from(beacons)
                .filter(b -> b.rangedAt().before(baseTime)).toList());
    }

    @Override
    public Collection<RangedBeacon> stabledBeacons() {
        synchronized (beacons) {
            removeExpired();
            // The index call groups the buffered readings by their beacon.
            Map<Beacon, Collection<RangedBeacon>> groupByBeacon = OxIterable.from(beacons).index(b -> b.beacon());

            return OxIterable.from(groupByBeacon.values())
                    .filter(c -> c.size() >= minRangeCount)
                    .map(c -> averageMeasurement(c))
                    .toList();
        }
    }

    /**
     * Returns null for a null or empty group; the groups that stabledBeacons passes in always hold
     * at least one reading.
     */
    final RangedBeacon averageMeasurement(Collection<RangedBeacon> beacons) {
        if (beacons == null || beacons.isEmpty()) {
            return null;
        }
        final int count = beacons.size();

        // Integer division truncates toward zero: RSSI readings of -60, -61 and -63 sum to -184,
        // which gives an average of -61.
        final int avgTxPower = OxIterable.from(beacons).map(b -> b.beacon())
                .reduce((s, b) -> s + b.txPower(), 0) / count;
        final int avgRssi = OxIterable.from(beacons).map(b -> b.beacon())
                .reduce((s, b) -> s + b.rssi(), 0) / count;
        // Starts from a null seed and keeps the earliest rangedAt in the group.
        final Date firstRangedAt = OxIterable.from(beacons).map(b -> b.rangedAt())
                .reduce((s, t) -> s == null ? t : (t.before(s) ? t : s), null);

        // Region, UUID, major and minor are taken from the first reading in the group.
        return OxIterable.from(beacons).first()
                .map(base -> new RangedBeacon(base.region(),
                        BeaconFactory.getDefault()
                                .create(base.beacon().proximityUUID(), base.beacon().major(),
                                        base.beacon().minor(), avgTxPower, avgRssi),
                        firstRangedAt))
                .orElse(null);
    }
}
