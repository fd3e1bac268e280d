/*
 * Region-by-region beacon service: a start or stop call posts a background registry lookup that,
 * for a known region, tells the monitor to start or stop, while the calling thread records the
 * region and writes an SDK log entry. The listener registered in the constructor turns monitor
 * callbacks into background ranging changes, observer notifications and timestamped RangedBeacon
 * entries in the buffer. The inherited rangeSpots is handed to the scheduler to turn buffered
 * sightings into spots.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.error.TamraNotSupportedException;
import com.kakao.oreum.tamra.internal.repository.BeaconRepository;
import com.kakao.oreum.tamra.internal.repository.RegionRepository;
import com.kakao.oreum.tamra.core.ranging.BeaconBuffer;
import com.kakao.oreum.tamra.core.ranging.RangedBeacon;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;
import com.kakao.oreum.tamra.sdklog.impl.LogSink;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.ImmutableSet;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.schedule.Duration;
import com.kakao.oreum.schedule.Schedulers;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * Monitoring is per region only. Enter and exit events start and stop ranging, and sightings are
 * stored in the BeaconBuffer. Spots are built from them in rangeSpots.
 */
public class OreumBeaconService extends BaseBeaconService {

    private static final Logger log = LoggerFactory.getLogger(OreumBeaconService.class);

    public OreumBeaconService(final BeaconMonitor beaconMonitor,
                              final RegionRepository regionRegistry,
                              final BeaconRepository spotRepository,
                              final BeaconBuffer spotUpdater,
                              final LogSink sdkLogger) {
        super(beaconMonitor, regionRegistry, spotRepository, spotUpdater, sdkLogger);

        // Registered in the constructor, before startMonitoring can be called on this instance.
        beaconMonitor.addListener(new RegionEventListener());

        // Hands rangeSpots to the scheduler with a 500 ms duration; it reads the buffer that
        // updateSpots fills.
        Schedulers.schedule(Duration.ofMillis(500L), Tasks.toExecutable(() -> rangeSpots()));
    }

    @Override
    public void startAllMonitoring() {
        // Reported through ErrorHandlers, not thrown; nothing is monitored.
        ErrorHandlers.dispatch(new TamraNotSupportedException("use startMonitoring(Region);"));
    }

    @Override
    public void startMonitoring(final Region region) {
        log.info("TRACE> OreumBeaconService#startMonitoring");

        // The registry lookup runs later on a background thread, but the region is added and
        // logged right away, so monitoredRegionSet lists it even if the registry does not know it.
        Schedulers.postToBackground(Tasks.toRunnable(() -> startMonitoringRegion(region)));

        monitoredRegions.add(region);

        sdkLogger.log("startMonitoring", SDKLogParams.of("regionId", String.valueOf(region.id())));
    }

    @Override
    public void stopMonitoring(final Region region) {
        Schedulers.postToBackground(Tasks.toRunnable(() -> stopMonitoringRegion(region)));

        // Removal is immediate; the monitor is stopped only once the background lookup finds the
        // region data.
        monitoredRegions.remove(region);

        sdkLogger.log("stopMonitoring", SDKLogParams.of("regionId", String.valueOf(region.id())));
    }

    @Override
    public Collection<Region> monitoredRegionSet() {
        // A copy, so callers cannot change the set and later start or stop calls do not show up in
        // it.
        return ImmutableSet.copyOf(monitoredRegions);
    }

    /**
     * Does nothing when the registry has no data for the region; otherwise the data is converted
     * with RegionBeacons.fromRegionData before reaching the monitor.
     */
    final void stopMonitoringRegion(final Region region) throws Exception {
        regionRegistry.findRegion(region)
                .map(RegionBeacons::fromRegionData)
                .ifPresent(beaconMonitor::stopMonitoring);
    }

    final void startMonitoringRegion(final Region region) throws Exception {
        regionRegistry.findRegion(region)
                .map(RegionBeacons::fromRegionData)
                .ifPresent(beaconMonitor::startMonitoring);
    }

    class RegionEventListener implements BeaconListener {

        @Override
        public void onEnterRegion(final BeaconRegion region) {
            log.debug("didEnterRegion > {}", region);

            // Tasks contains exceptions from handling, so they do not propagate into the
            // monitor's callback.
            Tasks.execute(() -> handleEnter(region));
        }

        @Override
        public void onExitRegion(final BeaconRegion region) {
            log.debug("didExitRegion > {}", region);

            Tasks.execute(() -> handleExit(region));
        }

        @Override
        public void onRangeBeacons(final Set<BeaconSighting> beacons, final BeaconRegion region) {
            log.debug("didRangeBeacons (Region) > {}", region);
            log.debug("didRangeBeacons (Beacons) > {}", beacons);

            Tasks.execute(() -> updateSpots(beacons, region));
        }

        /**
         * Every sighting from one callback gets the same timestamp, taken once before the list is
         * built, and the batch goes to the buffer in a single add.
         */
        final void updateSpots(final Set<BeaconSighting> beacons, final BeaconRegion region) throws Exception {
            final Date now = clock.now();

            spotUpdater.add(FluentIterable.from(beacons)
                    .transform((beacon) -> createContext(region, now, beacon))
                    .toList());
        }

        /**
         * Pairs one sighting with its region and the shared timestamp.
         */
        RangedBeacon createContext(final BeaconRegion region, final Date seenAt, final BeaconSighting beacon) {
            return new RangedBeacon(region, beacon, seenAt);
        }

        /**
         * The ranging stop is posted first; observers are told only if the registry knows the
         * region, while an unknown region is still stopped.
         */
        final void handleExit(final BeaconRegion region) throws Exception {
            Schedulers.postToBackground(() -> stopRanging(region));

            regionRegistry.findRegion(RegionBeacons.toRegion(region))
                    .ifPresent((regionData) -> notifyExit(regionData));
        }

        /**
         * Observers get the SDK Region built from registry data; the log entry uses the registry's
         * id.
         */
        private void notifyExit(final RegionData region) {
            observers.didExit(region.toRegion());

            sdkLogger.log("didExitRegion", SDKLogParams.of("regionId", String.valueOf(region.getId())));
        }

        final void stopRanging(final BeaconRegion region) {
            beaconMonitor.stopRanging(region);
        }

        /**
         * The beacons returned for the region are discarded; then the ranging start is posted, and
         * the enter notification again depends on the registry knowing the region.
         */
        final void handleEnter(final BeaconRegion region) throws Exception {
            spotRepository.getBeaconsByRegion(RegionBeacons.toRegion(region));

            Schedulers.postToBackground(() -> startRanging(region));

            regionRegistry.findRegion(RegionBeacons.toRegion(region))
                    .ifPresent((regionData) -> notifyEnter(regionData));
        }

        private void notifyEnter(final RegionData region) {
            observers.didEnter(region.toRegion());

            sdkLogger.log("didEnterRegion", SDKLogParams.of("regionId", String.valueOf(region.getId())));
        }

        final void startRanging(final BeaconRegion region) {
            beaconMonitor.startRanging(region);
        }

    }

}
