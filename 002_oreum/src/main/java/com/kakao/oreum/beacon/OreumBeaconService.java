/*
 * Turns platform beacon monitoring and ranging into region and spot events for a TamraObserver. A
 * dedicated handler thread issues every start/stop call to the BeaconService. The inner observer
 * starts or stops ranging when a region is entered or exited and feeds each ranging batch to the
 * stabilizer. A timer then turns the stabilized beacons into Spots by looking them up in the
 * region and beacon repositories, and reports them.
 */
package com.kakao.oreum.beacon;

import android.os.Handler;
import android.os.HandlerThread;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.data.RegionData;
import com.kakao.oreum.data.RegionRepository;
import com.kakao.oreum.data.RegionUtil;
import com.kakao.oreum.data.BeaconRepository;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.BeaconServiceObserver;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.tamra.$NearbySpots;
import com.kakao.oreum.tamra.Proximity;
import com.kakao.oreum.tamra.Region;
import com.kakao.oreum.tamra.Spot;
import com.kakao.oreum.tamra.TamraObserver;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OreumBeaconService {
    private final RegionRepository regionRepository;
    private final BeaconRepository beaconRepository;
    final TamraObserver observer;

    private final TimeService timeService = new SystemTimeService();

    final RangedBeaconStabilizer rangedBeaconStabilizer;

    private final Handler oreumHandler;
    private final BeaconService beaconService;

    /**
     * Regions requested through startMonitoring and not yet stopped; changed on the caller's
     * thread right away, while the matching BeaconService call runs later on the handler thread.
     */
    private final Set<Region> monitoringRegions = new HashSet<>();

    private final Timer timer = new Timer("event-timer");

    public OreumBeaconService(BeaconService beaconService, RegionRepository regionRepository,
                              BeaconRepository beaconRepository,
                              TamraObserver observer,
                              RangedBeaconStabilizer rangedBeaconStabilizer) {
        // The thread is started before its looper is read, so the Handler binds to a live looper;
        // every posted BeaconService call runs in order on this single thread.
        HandlerThread handlerThread = new HandlerThread("oreum-thread");
        handlerThread.start();
        this.oreumHandler = new Handler(handlerThread.getLooper());

        this.beaconService = beaconService;
        this.regionRepository = regionRepository;
        this.beaconRepository = beaconRepository;
        this.observer = observer;
        this.rangedBeaconStabilizer = rangedBeaconStabilizer;

        // Registered in the constructor, so entering any monitored region starts ranging there
        // without a further call from the caller.
        this.beaconService.addObserver(new AutoRangingBeaconObserver());

        // Every 500 ms, report the spots of the stabilized beacons to the observer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Beacons whose region or beacon record is not in the repositories are dropped. If
                // none remain, an empty spot set is still reported on each tick.
                List<Spot> spots = Dot.iterable(rangedBeaconStabilizer.stabledBeacons())
                        .map(rb -> createSpot(rb))
                        .filter(o -> o.isPresent())
                        .map(o -> o.get())
                        .toList();
                observer.ranged($NearbySpots.copyOf(spots));
            }
        }, 0, 500);
    }

    /**
     * Returns empty when the beacon's region is unknown to the region repository or the beacon is
     * unknown to the beacon repository. Spot data is read once, when the spot is built, and the
     * supplier yields null if there is none.
     */
    final Optional<Spot> createSpot(RangedBeacon rangedBeacon) {
        Optional<RegionData> regionData = regionRepository.find(RegionUtil.toRegion(rangedBeacon.region()));
        if (!regionData.isPresent())
            return Optional.empty();

        return beaconRepository.findBy(rangedBeacon.beacon())
                           .map(b -> {
                               final Optional<String> spotData = beaconRepository.getSpotData(b.id());
                               return Spot.of(b.id()).region(regionData.get().region())
                                          .proximity(convert(rangedBeacon.beacon().proximity())).accuracy(rangedBeacon.beacon().accuracy())
                                          .description(b.description()).movable(b.isMovable()).indoor(b.isIndoor())
                                          .latitude(b.latitude()).longitude(b.longitude()).geohash(b.geohash())
                                          .dataSupplier(() -> spotData.orElse(null))
                                          .build();
                           });
    }

    /**
     * Maps the platform proximity onto the public enum by constant name; the trailing return
     * covers any constant without a case.
     */
    private Proximity convert(com.kakao.oreum.infra.beacon.Proximity proximity) {
        switch (proximity) {
            case Far: return Proximity.Far;
            case Near: return Proximity.Near;
            case Immediate: return Proximity.Immediate;
            case Unknown: return Proximity.Unknown;
        }

        return Proximity.Unknown;
    }

    public void startMonitoring(Region region) {
        // The repository lookup and conversion also run on the handler thread; a region missing
        // from the repository is silently not monitored, though it still enters monitoringRegions.
        oreumHandler.post(() -> {
            regionRepository.find(region)
                            .map(r -> RegionUtil.toBeaconRegion(r))
                            .ifPresent(r -> beaconService.startMonitoringFor(r));
        });

        monitoringRegions.add(region);
    }

    public void stopMonitoring(Region region) {
        oreumHandler.post(() -> {
            regionRepository.find(region)
                   .map(r -> RegionUtil.toBeaconRegion(r))
                   .ifPresent(r -> beaconService.stopMonitoringFor(r));
        });

        // Removal is immediate, while stopping the platform monitoring is queued behind any
        // earlier posted calls.
        monitoringRegions.remove(region);
    }

    public Collection<Region> monitoringRegions() {
        // A snapshot copy, so callers never see or alter later changes to the live set.
        return ImmutableSet.copyOf(monitoringRegions);
    }

    class AutoRangingBeaconObserver implements BeaconServiceObserver {
        private AutoRangingBeaconObserver() {}

        @Override
        public void didEnterRegion(BeaconRegion beaconRegion) {
            beaconRepository.findBy(RegionUtil.toRegion(beaconRegion));

            oreumHandler.post(() -> beaconService.startRangingBeaconsIn(beaconRegion));
            // Ranging is queued whatever the lookup finds, but didEnter fires only for regions the
            // repository knows, and it runs on the callback's thread rather than the handler
            // thread.
            regionRepository.find(RegionUtil.toRegion(beaconRegion)).ifPresent(r -> observer.didEnter(r.region()));
        }

        @Override
        public void didExitRegion(BeaconRegion beaconRegion) {
            oreumHandler.post(() -> beaconService.stopRangingBeaconsIn(beaconRegion));
            regionRepository.find(RegionUtil.toRegion(beaconRegion)).ifPresent(r -> observer.didExit(r.region()));
        }

        @Override
        public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion beaconRegion) {
            // One timestamp is shared by every beacon in the batch, so all of them look ranged at
            // the same instant to the stabilizer.
            Date now = timeService.now();

            rangedBeaconStabilizer.ranged(Dot.iterable(beacons).map(b -> new RangedBeacon(beaconRegion, b, now)).toList());
        }
    }
}
