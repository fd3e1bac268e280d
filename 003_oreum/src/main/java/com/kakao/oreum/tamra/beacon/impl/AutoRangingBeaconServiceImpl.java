/*
 * Ties platform beacon and geofence monitoring to OreumRegion-level events. start() begins
 * monitoring the regions selected from the injected OreumRegionSet and then registers the two
 * observers below. Each platform callback is mapped back to OreumRegions through ORSFilters:
 * beacon region entry starts ranging and raises an enter event, geofence entry raises an enter
 * event, geofence exit stops monitoring the region and raises an exit event, and each ranging
 * result feeds the stabilizer and restarts monitoring for linked regions. monitoringRegions and
 * running are the shared state that start, stop, startMonitor and stopMonitor keep in step.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.infra.location.beacon.BeaconService;
import com.kakao.oreum.infra.location.beacon.BeaconServiceObserver;
import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.infra.location.geographic.GeoFenceService;
import com.kakao.oreum.infra.location.geographic.GeoFenceServiceObserver;
import com.kakao.oreum.tamra.beacon.AutoRangingBeaconService;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.beacon.OreumRegionListener;
import com.kakao.oreum.tamra.beacon.RangedBeaconListener;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFunction;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFunctionError;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFunctionErrorHandler;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFunctionHook;
import com.kakao.oreum.tamra.beacon.impl.region.OreumRegionSet;
import com.kakao.oreum.tamra.beacon.impl.region.filter.ORSFilters;
import com.kakao.oreum.tamra.error.TamraErrors;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

class AutoRangingBeaconServiceImpl implements AutoRangingBeaconService {

    private final BeaconService beaconService;
    private final GeoFenceService geoFenceService;
    private final BeaconRangingEventHandler rangingEventHandler;
    /**
     * Regions this service has asked the platform to monitor; startMonitor and stopMonitor check
     * it so a region is started or stopped once while it stays here, matched by identifier.
     */
    private final Set<OreumRegion> monitoringRegions = new HashSet<>();
    private final OreumRegionEventHandler regionEventHandler = new OreumRegionEventHandler();
    @Deprecated
    private final OreumRegionSet oreumRegionSet;

    private Collection<OreumRegion> oreumRegions;
    /**
     * Becomes true only in the onSuccess hook of start() and false at the top of stop().
     */
    private boolean running = false;

    @Inject
    public AutoRangingBeaconServiceImpl(OreumRegionSet oreumRegionSet,
                                 BeaconService beaconService,
                                 GeoFenceService geoFenceService,
                                 RangedBeaconsStabilizer beaconsStabilizer){
        this.beaconService = beaconService;
        this.geoFenceService = geoFenceService;
        this.rangingEventHandler = new BeaconRangingEventHandler(beaconsStabilizer);

        this.oreumRegionSet = oreumRegionSet;
        // Errors that oreumRegionSet reports to its error handler are passed on to
        // TamraErrors.handle as their exception.
        this.oreumRegionSet.errorHandler(new ORSFunctionErrorHandler() {
            @Override
            public void error(ORSFunctionError error) {
                TamraErrors.handle(error.exception());
            }
        });
    }

    @Override
    public boolean start() {
        // A second start first tears everything down, so regions and observers are registered
        // afresh.
        if (running) {
            stop();
        }
        // Returns true only when forEach reports no error; observer registration and running =
        // true happen in the onSuccess hook, so a failed start leaves running false and no
        // observers added.
        return !this.oreumRegionSet
                .filter(ORSFilters.metaType())
                .forEach(new ORSFunction() {
                    @Override
                    public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                        startMonitor(oreumRegion);
                    }
                })
                .onSuccess(new ORSFunctionHook() {
                    @Override
                    public void execute() {
                        beaconService.addObserver(beaconObserver);
                        geoFenceService.addObserver(geofenceObserver);
                        running = true;
                    }
                })
                .hasError();
    }

    @Override
    public boolean stop() {
        // When not running, stop() returns false and touches nothing.
        if (!running) {
            return false;
        }
        // Cleared before the teardown, so running stays false even if the teardown below throws.
        running = false;

        // Through onErrorReturn(false), an exception anywhere in the teardown makes stop() return
        // false instead of propagating.
        return Dot.Func.function(new Function<Void, Boolean>() {
            @Override
            public Boolean apply(Void aVoid) {
                for (OreumRegion region : monitoringRegions()) {
                    stopMonitor(region);
                }
                // stopMonitor removes each entry; the set is emptied here in any case.
                monitoringRegions.clear();
                beaconService.removeObserver(beaconObserver);
                geoFenceService.removeObserver(geofenceObserver);
                return true;
            }
        }).onErrorReturn(false).execute(null);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Nonnull
    @Override
    public Set<OreumRegion> monitoringRegions() {
        return ImmutableSet.copyOf(monitoringRegions);
    }

    @Nonnull
    @Override
    public Set<OreumRegion> currentRegions() {
        return regionEventHandler.currentRegions();
    }

    @Override
    public Set<Beacon> rangingBeacons() {
        return rangingEventHandler.rangingBeacons();
    }

    @Override
    public void addBeaconListener(RangedBeaconListener listener) {
        rangingEventHandler.addListener(listener);
    }

    @Override
    public void removeBeaconListener(RangedBeaconListener listener) {
        rangingEventHandler.removeListener(listener);
    }

    @Override
    public void addRegionListener(OreumRegionListener listener) {
        regionEventHandler.addListener(listener);
    }

    @Override
    public void removeRegionListener(OreumRegionListener listener) {
        regionEventHandler.removeListener(listener);
    }

    private void startMonitor(OreumRegion region) {
        // Already monitored regions are skipped, so repeated calls for the same identifier reach
        // the platform once. META regions have no geofence, so only their beacon region is
        // monitored.
        if (monitoringRegions.contains(region)) {
            return;
        }
        beaconService.startMonitoringFor(region.asBeaconRegion());
        if (region.hasGeofence()) {
            geoFenceService.startMonitoringFor(region.asCircularRegion());
        }
        monitoringRegions.add(region);
    }

    /**
     * Stops the platform monitoring and drops the region from monitoringRegions, so a later
     * startMonitor starts it again.
     */
    private void stopMonitor(OreumRegion region) {
        // Regions not in monitoringRegions are ignored, so a second stop for the same region does
        // nothing.
        if (!monitoringRegions.contains(region)) {
            return;
        }
        beaconService.stopMonitoringFor(region.asBeaconRegion());
        if (region.hasGeofence()) {
            geoFenceService.stopMonitoringFor(region.asCircularRegion());
        }
        monitoringRegions.remove(region);
    }

    /**
     * Geofence exit is the only path here that raises an exit event; it also stops monitoring the
     * region, which comes back only when didRangeBeacons sees a linked beacon or start() runs
     * again.
     */
    private final GeoFenceServiceObserver geofenceObserver = new GeoFenceServiceObserver() {
        @Override
        public void didEnterRegion(final CircularRegion circularRegion) {
            // region(OreumRegion)이 이벤트 발생을 통지해야 하는 대상이다
            // 비콘 서비스에서 보고된 이벤트에 대한 region(OreumRegion)이 아니다.
            // 조건에 일치하는 영역( OreumRegion )에 대해서만 Listener에 이벤트 발생을 통지한다
            oreumRegionSet
                    .filter(ORSFilters.byCircularRegion(circularRegion))
                    .forEach(new ORSFunction() {
                        @Override
                        public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                            // handleEnterEvent ignores regions already current, so an entry
                            // reported by both the geofence and the beacon callback reaches
                            // listeners once.
                            regionEventHandler.handleEnterEvent(oreumRegion);
                        }
                    });
        }

        @Override
        public void didExitRegion(final CircularRegion circularRegion) {
            oreumRegionSet
                    .filter(ORSFilters.byCircularRegion(circularRegion))
                    .forEach(new ORSFunction() {
                        @Override
                        public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                            // Monitoring stops before the exit event, so a didExit listener
                            // already finds the region missing from monitoringRegions().
                            stopMonitor(oreumRegion);
                            regionEventHandler.handleExitEvent(oreumRegion);
                        }
                    });
        }
    };

    private final BeaconServiceObserver beaconObserver = new BeaconServiceObserver() {
        @Override
        public void didEnterRegion(final BeaconRegion beaconRegion) {
            // region이 감시중인 BeaconRgion은 영역(OreumRegion)내에 존재하는 UUID가 속해 있는가 하는 조건이다
            // 비콘 서비스에서 보고된 region에  Monitoring에서 관리되는 beaconRegion 포함된다면
            // 이벤트 발생했다고 판단하고 'ranging'을 시작 요청한다
            oreumRegionSet
                    .filter(ORSFilters.byBeaconRegion(beaconRegion))
                    .forEach(new ORSFunction() {
                        @Override
                        public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                            // Ranging is requested on every entry callback, while the enter event
                            // that follows is deduplicated by the handler.
                            beaconService.startRangingBeaconsIn(oreumRegion.asBeaconRegion());
                            regionEventHandler.handleEnterEvent(oreumRegion);
                        }
                    });
        }

        @Override
        public void didExitRegion(final BeaconRegion beaconRegion) {
            oreumRegionSet
                    .filter(ORSFilters.byBeaconRegion(beaconRegion))
                    .forEach(new ORSFunction() {
                        @Override
                        public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                            // Leaving the beacon region only stops ranging; no exit event is
                            // raised, so currentRegions keeps the region until the geofence
                            // reports an exit.
                            beaconService.stopRangingBeaconsIn(oreumRegion.asBeaconRegion());
                        }
                    });
        }

        @Override
        public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion region) {
            // The raw beacons go to the stabilizer; listeners receive the stabilized set, not this
            // argument.
            rangingEventHandler.ranged(beacons);
            // Regions linked to the ranged beacons are put back under monitoring, which restores
            // regions dropped by a geofence exit; startMonitor skips those already monitored.
            oreumRegionSet
                    .filter(ORSFilters.linked(beacons))
                    .forEach(new ORSFunction() {
                        @Override
                        public void doEach(@Nonnull OreumRegion oreumRegion) throws Exception {
                            startMonitor(oreumRegion);
                        }
                    });
        }

    };

    /* available only test ... */
    @Accessibility.Testing
    BeaconServiceObserver beaconObserver() {
        return beaconObserver;
    }

    @Accessibility.Testing
    GeoFenceServiceObserver geofenceObserver() {
        return geofenceObserver;
    }

}
