/*
 * Keeps ranged beacons inside a time window and reduces them to one smoothed reading per beacon.
 * add appends a batch and prunes readings older than windowMillis. snapshot prunes again, groups
 * the remaining readings by sighting and drops groups smaller than minCount. It then merges each
 * remaining group with bestOf into a RangedBeacon whose txPower and rssi are integer averages and
 * whose time is the earliest reading. The list is guarded by synchronizing on itself. The static
 * helpers are what the small function classes in this package call back into.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.beacon.ProximityCalculator;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.collect.FluentIterable;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

public class SlidingBeaconBuffer implements BeaconBuffer {

    /**
     * Holds readings in arrival order; add and snapshot both lock on this list, and prune relies
     * on its caller already holding that lock.
     */
    private final LinkedList<RangedBeacon> beacons = new LinkedList<>();
    private final Clock clock;
    /**
     * A reading stays while rangedAt is at or after now minus this value; with now at 12000 ms and
     * a window of 5000, a reading at 7000 stays and one at 6999 is removed.
     */
    private final long windowMillis;
    /**
     * The number of readings a beacon needs inside the window to appear in snapshot.
     */
    private final int minCount;

    public SlidingBeaconBuffer(Clock clock, long windowMillis, int minCount) {
        this.clock = clock;
        this.windowMillis = windowMillis;
        this.minCount = minCount;
    }

    public SlidingBeaconBuffer() {
        // Defaults to a 5000 ms window and 3 readings, which is also what RangingEngineFactory
        // uses for sensitivities other than Responsive and Accurate.
        this(new SystemClock(), 5000, 3);
    }

    @Override
    public void add(Collection<RangedBeacon> beacon) {
        synchronized (beacons) {
            this.beacons.addAll(beacon);
            // Pruning on every add bounds the list to the window even when no snapshot is ever
            // taken.
            prune();
        }
    }

    /**
     * The stale readings are collected into a separate list before removal, so the list is not
     * changed while it is being filtered. RangedBeacon does not override equals, so removeAll
     * drops exactly those objects.
     */
    private void prune() {
        Date now = clock.now();
        Date earliestValid = new Date(now.getTime() - windowMillis);

        beacons.removeAll(FluentIterable.from(beacons).filter(OlderThanPredicate.of(earliestValid)).toList());

    }

    /**
     * The comparison is strictly before, so a reading stamped exactly at the cutoff is kept.
     */
    static boolean olderThan(Date earliestValid, RangedBeacon input) {
        return input.getRangedAt().before(earliestValid);
    }

    /**
     * 슬라이딩 윈도우 버퍼 내에 있는 rangedBeacon 중 윈도우 크기로 유지되는 시간 이내에 버퍼에 유지되는 비콘 중 최소 개수 (minCount) 만큼의 상태를 가진 비콘만 추려서 RangedBeacon 목록을 반환한다.
     *
     * @return rangedBeacon 목록 (비콘마다 하나)
     */
    @Override
    public Collection<RangedBeacon> snapshot() {
        synchronized (beacons) {
            // Pruning here as well means a snapshot taken long after the last add still excludes
            // stale readings.
            prune();

            // With minCount 3, a beacon holding 2 readings in the window is absent from the
            // result, and one holding 5 readings becomes a single merged entry.
            return FluentIterable
                    .from(FluentIterable.from(beacons).index(SightingGetter.instance()).values())
                    .filter(HasEnoughPredicate.of(this))
                    .transform(BestOfFunction.of(this)).toList();
        }
    }

    /**
     * input 의 첫 rangedBeacon 에 평균 txPower, rssi 와 가장 이른 ranged 시각을 적용하여 새로 계산하여 반환한다.
     *
     * @param input 여러개의 source가 있을 수 있는 range beacon 목록
     * @return 보정된 RangedBeacon, input 이 비어 있으면 null
     */
    final RangedBeacon bestOf(Collection<RangedBeacon> input) {
        // A null collection is treated the same as an empty one.
        if (input == null || input.isEmpty()) {
            return null;
        }

        final int size = input.size();
        // Integer division truncates toward zero; txPower values of -59 and -60 sum to -119, which
        // averages to -59.
        final int txPower = FluentIterable.from(input).transform(SightingOfCopyFunction.instance()).fold(TxPowerSum.instance(), 0) / size;
        // Likewise, rssi values of -71 and -72 sum to -143 and average to -71.
        final int rssi = FluentIterable.from(input).transform(SightingOfFunction.instance()).fold(RssiSum.instance(), 0) / size;

        // Seeding with null lets earliest take the first date as is; each later date replaces it
        // only if it is strictly before.
        final Date earliest = FluentIterable.from(input).transform(TimestampOf.instance())
                                .fold(EarlierDateReducer.instance(), null); // earliest ranged time

        // The first reading supplies the region and the uuid, major and minor, while its sighting
        // is rebuilt from the group averages.
        return FluentIterable.from(input).first()
                .map(RemeasureFunction.of(txPower, rssi, earliest)).orElse(null);
    }

    final boolean hasEnough(Collection input) {
        // Takes a raw Collection so it can back HasEnoughPredicate; with minCount 1, any group of
        // one reading passes.
        return input.size() >= minCount;
    }

    /**
     * timestampOf, sightingOfCopy, sightingOf, sumTxPower and sumRssi are the bodies behind the
     * single-purpose function and reducer classes. Both sighting helpers return the stored
     * sighting object itself.
     */
    static Date timestampOf(RangedBeacon b) {
        return b.getRangedAt();
    }

    static BeaconSighting sightingOfCopy(RangedBeacon input) {
        return input.getBeacon();
    }

    static BeaconSighting sightingOf(RangedBeacon input) {
        return input.getBeacon();
    }

    /**
     * Unboxing sum means a null seed would throw NullPointerException, so bestOf seeds with 0.
     */
    static Integer sumTxPower(Integer sum, BeaconSighting r) {
        return sum + r.getTxPower();
    }

    static Integer sumRssi(Integer sum, BeaconSighting input) {
        return sum + input.getRssi();
    }

    /**
     * A null lowest means nothing has been seen yet; a null ts with a non-null lowest would throw
     * when before is called on it.
     */
    static Date earliest(Date lowest, Date ts) {
        if (lowest == null) {
            return ts;
        }

        return ts.before(lowest) ? ts : lowest;
    }

    static RangedBeacon remeasure(int txPower, int rssi, Date earliest, RangedBeacon input) {
        // Builds a new sighting from the original uuid, major and minor combined with the averaged
        // txPower and rssi.
        BeaconSighting sighting = ProximityCalculator.create()
                                              .measure(input.getBeacon().getUuid(),
                                                       input.getBeacon().getMajor(),
                                                       input.getBeacon().getMinor(),
                                                       txPower,
                                                       rssi);
        // The region comes from the input, and the timestamp is the earliest reading in the group,
        // not the current clock time.
        return new RangedBeacon(
                input.getRegion(),
                sighting,
                earliest);
    }

}
