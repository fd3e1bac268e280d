/*
 * Connects per-region monitoring requests to the underlying beacon service and turns its callbacks
 * into region events and ranged-beacon samples. Starting or stopping monitoring looks up the
 * region and calls the platform on a background task, while the local set of monitored regions
 * changes at once. The inner observer, registered in the constructor, starts ranging on region
 * entry, stops it on exit, and feeds each ranging batch to the stabilizer. Separately,
 * notifyNearbySpots is called every 500 milliseconds.
 */
package com.kakao.oreum.tamra.internal.beacon;

import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.BeaconServiceObserver;
import com.kakao.oreum.ox.collection.ImmutableSet;
import com.kakao.oreum.ox.collection.OxIterable;
import com.kakao.oreum.ox.error.ExceptionFree;
import com.kakao.oreum.ox.error.OxErrors;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;
import com.kakao.oreum.ox.task.OxTasks;
import com.kakao.oreum.ox.task.Period;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.error.TamraNotSupportedException;
import com.kakao.oreum.tamra.internal.data.BeaconRepository;
import com.kakao.oreum.tamra.internal.data.RegionRepository;
import com.kakao.oreum.tamra.internal.data.data.RegionUtil;
import com.kakao.oreum.tamra.internal.sdklog.logger.SDKLogger;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public class OreumBeaconService extends AbstractBeaconService {
    private static final Logger LOG = LoggerFactory.getLogger(OreumBeaconService.class);

    public OreumBeaconService(BeaconService beaconService,
                              RegionRepository regionRepository,
                              BeaconRepository beaconRepository,
                              RangedBeaconStabilizer rangedBeaconStabilizer,
                              SDKLogger sdkLogger) {
        super(beaconService, regionRepository, beaconRepository, rangedBeaconStabilizer, sdkLogger);
        // Registers the inner observer so enter, exit and ranging callbacks from beaconService
        // reach this instance.
        this.beaconService.addObserver(new AutoRangingBeaconObserver());
        // Scheduled once per instance, regardless of whether any region is being monitored.
        OxTasks.execRepeatly(Period.milliseconds(500L), ExceptionFree.executable(this::notifyNearbySpots));
    }

    @Override
    public void startMonitoring() {
        // The no-argument form is not supported; it reports a TamraNotSupportedException through
        // OxErrors and starts nothing.
        OxErrors.notifyAll(new TamraNotSupportedException("use startMonitoring(Region);"));
    }

    @Override
    public void stopMonitoring() {
        OxErrors.notifyAll(new TamraNotSupportedException("use stopMonitoring(Region);"));
    }

    @Override
    public void startMonitoring(final Region region) {
        LOG.info("TRACE> OreumBeaconService#startMonitoring");

        // The repository lookup and platform call run asynchronously; if the region is not found,
        // no platform monitoring starts, but the region is still added to monitoringRegions below.
        OxTasks.runOnBackground(ExceptionFree.runnable(() ->
                regionRepository.find(region)
                        .map(RegionUtil::toBeaconRegion)
                        .ifPresent(beaconService::startMonitoringFor)
        ));
        monitoringRegions.add(region);
        sdkLogger.log("startMonitoring", SDKLogParams.of("regionId", String.valueOf(region.id())));
    }

    @Override
    public void stopMonitoring(final Region region) {
        // Mirrors startMonitoring: the platform stop is asynchronous and depends on the lookup,
        // while removal from the local set is immediate.
        OxTasks.runOnBackground(ExceptionFree.runnable(() ->
                regionRepository.find(region)
                        .map(RegionUtil::toBeaconRegion)
                        .ifPresent(beaconService::stopMonitoringFor)
        ));
        monitoringRegions.remove(region);
        sdkLogger.log("stopMonitoring", SDKLogParams.of("regionId", String.valueOf(region.id())));
    }

    @Override
    public Collection<Region> monitoringRegions() {
        // Returns the set through ImmutableSet.copyOf instead of exposing the field itself.
        return ImmutableSet.copyOf(monitoringRegions);
    }

    /**
     * Translates low-level BeaconServiceObserver callbacks into ranging control, observer
     * notifications and SDK log entries.
     */
    class AutoRangingBeaconObserver implements BeaconServiceObserver {
        private AutoRangingBeaconObserver() {}

        @Override
        public void didEnterRegion(BeaconRegion region) {
            LOG.debug("didEnterRegion > {}", region);

            ExceptionFree.exec(() -> {
                beaconRepository.findBy(RegionUtil.toRegion(region));
                // Ranging starts on a background task even if the repository does not know the
                // region, but observer and the SDK log hear about the entry only when it does.
                OxTasks.runOnBackground(() -> beaconService.startRangingBeaconsIn(region));
                regionRepository.find(RegionUtil.toRegion(region)).ifPresent((regionData) -> {
                    observer.didEnter(regionData.region());
                    sdkLogger.log("didEnterRegion", SDKLogParams.of("regionId", String.valueOf(regionData.id())));
                });
            });
        }

        @Override
        public void didExitRegion(BeaconRegion region) {
            LOG.debug("didExitRegion > {}", region);

            ExceptionFree.exec(() -> {
                // Ranging stops for the region; as with entry, the exit event is forwarded only
                // for regions found in the repository.
                OxTasks.runOnBackground(() -> beaconService.stopRangingBeaconsIn(region));
                regionRepository.find(RegionUtil.toRegion(region)).ifPresent((regionData -> {
                    observer.didExit(regionData.region());
                    sdkLogger.log("didExitRegion", SDKLogParams.of("regionId", String.valueOf(regionData.id())));
                }));
            });
        }

        @Override
        public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion region) {
            LOG.debug("didRangeBeacons (Region) > {}", region);
            LOG.debug("didRangeBeacons (Beacons) > {}", beacons);

            ExceptionFree.exec(() -> {
                // One timestamp is shared by every beacon in this batch, so all samples from a
                // single callback carry the same time.
                Date now = timeService.now();
                // Each beacon becomes a RangedBeacon tagged with its region and that time; for
                // example, three beacons in one callback become a list of three passed to the
                // stabilizer in one call.
                rangedBeaconStabilizer.ranged(OxIterable.from(beacons)
                        .map((beacon) -> new RangedBeacon(region, beacon, now))
                        .toList());
            });
        }
    }
}
