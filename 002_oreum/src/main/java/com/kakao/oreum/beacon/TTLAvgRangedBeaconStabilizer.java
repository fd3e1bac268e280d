/*
 * Smooths noisy beacon ranging by keeping recent measurements in one shared, lock-guarded list and
 * discarding those older than the TTL. For each beacon it reports an averaged measurement once
 * enough samples have arrived. ranged adds measurements and then prunes. stabledBeacons prunes,
 * groups a snapshot taken under the lock, and averages outside the lock.
 */
package com.kakao.oreum.beacon;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.beacon.BeaconFactory;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

public class TTLAvgRangedBeaconStabilizer implements RangedBeaconStabilizer {

    /**
     * 5 * 1000 gives a 5000 ms window.
     */
    private static final long DEFAULT_TTL_MSEC = 5 * 1000l;
    private static final int DEFAULT_MIN_RANGE_COUNT = 3;
    private final LinkedList<RangedBeacon> beacons = new LinkedList<RangedBeacon>();
    private final TimeService timeService;
    private final long ttlMsec;
    private final int minRangeCount;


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
        }
        removeExpired();
    }

    private void removeExpired() {
        synchronized (beacons) {
            // With now at 10,000 ms and a 5,000 ms TTL, the cut-off is 5,000, and a measurement
            // taken at exactly 5,000 stays because before is strict.
            Date baseTime = new Date(timeService.now().getTime() - ttlMsec);
            beacons.removeAll(Dot.iterable(beacons).filter((rangedBeacon) -> rangedBeacon.rangedAt().before(baseTime)).toList());
        }
    }

    @Override
    public Collection<RangedBeacon> stabledBeacons() {
        removeExpired();
        Map<Beacon, Collection<RangedBeacon>> groupByBeacon;
        synchronized (beacons) {
            groupByBeacon = Dot.iterable(beacons).index((rangedBeacon -> rangedBeacon.beacon()));
        }
        // Beacons with fewer than minRangeCount measurements in the window are left out entirely,
        // so with the defaults a beacon must be ranged three times within five seconds to appear.
        return Dot.iterable(groupByBeacon.values()).filter((c) -> c.size() >= minRangeCount).map((group) -> averageMeasurement(group)).toList();
    }

    final RangedBeacon averageMeasurement(Collection<RangedBeacon> beacons) {
        if (beacons == null || beacons.isEmpty()) {
            return null;
        }

        int count = beacons.size();

        // Integer division truncates toward zero: RSSI values of -60, -70 and -75 sum to -205,
        // which gives -68.
        int avgTxPower = Dot.iterable(beacons).map((rangedBeacon) -> rangedBeacon.beacon()).reduce((s, b) -> s + b.txPower(), 0) / count;
        int avgRssi = Dot.iterable(beacons).map((rangedBeacon) -> rangedBeacon.beacon()).reduce((s, b) -> s + b.rssi(), 0) / count;
        // Starts from null so the first date is taken, and then any earlier date replaces it,
        // giving the earliest time in the group.
        Date firstRangedAt = Dot.iterable(beacons).map((rangedBeacon) -> rangedBeacon.rangedAt()).reduce((accumulated, next) -> accumulated == null ? next : next.before(accumulated) ? next : accumulated, null);
        // The region and identifiers come from the first measurement, and only tx power and RSSI
        // are averaged.
        return Dot.iterable(beacons).first().map((base) -> new RangedBeacon(base.region(), BeaconFactory.getDefault().create(base.beacon().proximityUUID(), base.beacon().major(), base.beacon().minor(), avgTxPower, avgRssi), firstRangedAt)).orElse(null);
    }
}
