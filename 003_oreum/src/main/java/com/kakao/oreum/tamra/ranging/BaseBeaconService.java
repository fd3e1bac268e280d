/*
 * Shared base for beacon services: subclasses fill a BeaconBuffer with ranged sightings, and
 * rangeSpots turns a snapshot of that buffer into Spot objects through the region and beacon
 * repositories, then reports them to one delegate observer. A sighting becomes a spot only when
 * both its region and its beacon are known to the repositories. Each spot carries a fetcher that
 * loads extra spot data in the background and answers on the caller's thread type. Subclasses
 * decide how monitoring starts and stops; pause and resume only disconnect and reconnect the
 * monitor.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.AsyncFetcher;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Proximity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.TamraObserver;
import com.kakao.oreum.tamra.nearby.NearbySpotList;
import com.kakao.oreum.tamra.observer.DelegatingObserver;
import com.kakao.oreum.tamra.internal.repository.BeaconRepository;
import com.kakao.oreum.tamra.internal.repository.RegionRepository;
import com.kakao.oreum.tamra.model.BeaconData;
import com.kakao.oreum.tamra.core.ranging.BeaconBuffer;
import com.kakao.oreum.tamra.core.ranging.RangedBeacon;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;
import com.kakao.oreum.tamra.sdklog.impl.LogSink;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.schedule.ThreadType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseBeaconService {

    /**
     * Forwards events to the delegate set in addObserver; subclasses report didEnter, didExit and
     * ranged through it.
     */
    protected final DelegatingObserver observers = new DelegatingObserver();

    protected final BeaconBuffer spotUpdater;
    protected final RegionRepository regionRegistry;
    protected final BeaconRepository spotRepository;
    protected final BeaconMonitor beaconMonitor;

    /**
     * Supplies the timestamps that subclasses attach to sightings.
     */
    protected final Clock clock = new SystemClock();

    /**
     * Regions the app asked to monitor; as a HashSet it keeps one entry when an equal region is
     * added twice.
     */
    protected final Set<Region> monitoredRegions = new HashSet<>();

    protected final LogSink sdkLogger;

    public abstract void startAllMonitoring();

    public abstract void startMonitoring(final Region region);

    public abstract void stopMonitoring(final Region region);

    public abstract Collection<Region> monitoredRegionSet();

    public BaseBeaconService(final BeaconMonitor beaconMonitor,
                             final RegionRepository regionRegistry,
                             final BeaconRepository spotRepository,
                             final BeaconBuffer spotUpdater,
                             final LogSink sdkLogger) {
        this.spotUpdater = spotUpdater;
        this.regionRegistry = regionRegistry;
        this.spotRepository = spotRepository;
        this.beaconMonitor = beaconMonitor;
        this.sdkLogger = sdkLogger;
    }

    public void addObserver(final TamraObserver observer) {
        observers.setDelegate(observer);
    }

    protected void rangeSpots() {
        // Each buffered sighting is resolved to an Optional spot; empty results are dropped and
        // the rest unwrapped.
        final Iterable<Spot> spots = FluentIterable.from(spotUpdater.snapshot())
                .transform((context) -> resolveSpot(context))
                .filter((spot) -> spot.isPresent())
                .transform((spot) -> spot.get());

        // Observers are told only when at least one spot resolved and the built list is non-empty;
        // an empty buffer sends nothing.
        if (spots.iterator().hasNext()) {
            final NearbySpots nearbySpots = NearbySpotList.fromIterable(spots);
            if (nearbySpots.size() > 0) {
                observers.ranged(nearbySpots);
            }
        }
    }

    /**
     * Example: a sighting whose region is unknown gives empty without asking the beacon
     * repository; a known region with an unknown beacon also gives empty.
     */
    private Optional<Spot> resolveSpot(final RangedBeacon context) {
        final Optional<RegionData> region = regionRegistry.findRegion(RegionBeacons.toRegion(context.getRegion()));

        if (!region.isPresent()) return Optional.empty();

        return spotRepository.findBeacon(context.getBeacon())
                .map((beacon) -> buildSpot(region, context, beacon));
    }

    /**
     * Requires region to be present, which resolveSpot checks before calling; stored fields come
     * from the beacon data, while proximity and accuracy come from the live sighting.
     */
    final Spot buildSpot(final Optional<RegionData> region, final RangedBeacon context, final BeaconData beacon) {
        return Spot.of(beacon.getId())
                .region(region.get().toRegion())
                .proximity(toProximity(context.getBeacon().getProximity()))
                .accuracy(context.getBeacon().getAccuracy())
                .description(beacon.getDescription())
                .movable(beacon.isMovable())
                .indoor(beacon.isIndoor())
                .latitude(beacon.getLatitude())
                .longitude(beacon.getLongitude())
                .geohash(beacon.getGeohash())
                .dataFetcher(new SpotDataFetcher(beacon.getId()))
                .build();
    }

    /**
     * Only disconnects the monitor; the monitored set and the buffer are left as they are.
     */
    public void onPause() {
        beaconMonitor.disconnect();
    }

    public void onResume() {
        beaconMonitor.connect();
    }

    /**
     * Maps the monitor's proximity to the SDK's own enum; any constant outside the four falls back
     * to Unknown.
     */
    private Proximity toProximity(final com.kakao.oreum.infra.beacon.Proximity proximity) {
        switch(proximity) {
            case Far: return Proximity.Far;
            case Near: return Proximity.Near;
            case Immediate: return Proximity.Immediate;
            case Unknown: return Proximity.Unknown;
            default: return Proximity.Unknown;
        }
    }

    private class SpotDataFetcher implements AsyncFetcher<Optional<String>> {

        /**
         * Bound to one spot id; each fetch reads that spot's data again.
         */
        private final long spotId;

        private SpotDataFetcher(final long spotId) {
            this.spotId = spotId;
        }

        @Override
        public void fetch(final Consumer<? super Optional<String>> consumer) {
            // loads in the background, delivers on the caller's thread type
            final ThreadType responseType = Schedulers.currentThreadType();
            Schedulers.postToBackground(() -> fetchOn(responseType, consumer));
        }

        final void fetchOn(final ThreadType responseType,
                            final Consumer<? super Optional<String>> consumer) {
            // Runs on the background thread; the result, possibly empty, is posted back to the
            // thread type captured in fetch.
            final Optional<String> spotData = spotRepository.getSpotData(spotId);
            Schedulers.post(responseType, () -> consumer.accept(spotData));
        }

    }

}
