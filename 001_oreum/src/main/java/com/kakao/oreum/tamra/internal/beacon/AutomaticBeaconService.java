/*
 * Runs beacon monitoring on its own, starting from one fixed meta region instead of regions chosen
 * by the caller. startMonitoring looks up the meta region on the beacon task, monitors it and
 * starts network location updates. Ranging inside the meta region maps nearby beacons to their
 * regions, and those regions are then monitored. Entering one of them notifies the observer,
 * starts ranging and registers a geofence circle. Leaving the circle undoes this, and once no such
 * regions remain, meta monitoring and location polling resume. The issued-region sets,
 * metaBeaconRegion and listenLocation are the state these callbacks share.
 */
package com.kakao.oreum.tamra.internal.beacon;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.BeaconServiceObserver;
import com.kakao.oreum.infra.geofence.CircularRegion;
import com.kakao.oreum.infra.geofence.GeofenceObserver;
import com.kakao.oreum.infra.geofence.GeofenceService;
import com.kakao.oreum.ox.collection.OxIterable;
import com.kakao.oreum.ox.collection.Sets;
import com.kakao.oreum.ox.error.ExceptionFree;
import com.kakao.oreum.ox.error.OxErrors;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;
import com.kakao.oreum.ox.task.OxTasks;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.error.TamraNotSupportedException;
import com.kakao.oreum.tamra.internal.data.BeaconRepository;
import com.kakao.oreum.tamra.internal.data.RegionRepository;
import com.kakao.oreum.tamra.internal.data.data.RegionData;
import com.kakao.oreum.tamra.internal.data.data.RegionUtil;
import com.kakao.oreum.tamra.internal.sdklog.logger.SDKLogger;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@Accessibility.Private
public class AutomaticBeaconService extends AbstractBeaconService {
    static final Logger LOG = LoggerFactory.getLogger(AutomaticBeaconService.class);
    private final GeofenceService geofenceService;
    private final LocationManager locationManager;

    /**
     * Regions for which a non-meta enter started ranging and a geofence. The enter handler uses
     * the beacon set to skip repeats, geofence exit removes entries, and stopMonitoring tears down
     * and clears both sets.
     */
    private Set<BeaconRegion> currentIssuedBeaconRegion = Sets.hashSet();
    private Set<CircularRegion> currentIssuedCircularRegion = Sets.hashSet();

    /**
     * The single region this service monitors up front; isMetaRegion compares regions against it
     * with equals.
     */
    private final Region metaRegion = Region.of(1L);
    // metaBeaconRegion은 최초에 startMonitoring()을 통해서 비동기로 할당해야 한다. (null 초기화)
    private BeaconRegion metaBeaconRegion;
    /**
     * Keeps the fixed listener from being registered twice or removed when not registered.
     * Volatile makes a write on one thread visible to reads on others.
     */
    private volatile boolean listenLocation = false;

    AutomaticBeaconService(BeaconService beaconService,
                           GeofenceService geofenceService,
                           LocationManager locationManager,
                           RegionRepository regionRepository,
                           BeaconRepository beaconRepository,
                           RangedBeaconStabilizer rangedBeaconStabilizer,
                           SDKLogger sdkLogger) {

        super(beaconService, regionRepository, beaconRepository, rangedBeaconStabilizer, sdkLogger);
        this.geofenceService = geofenceService;
        this.locationManager = locationManager;
        // Both observers are registered once per instance, and their callbacks drive every
        // transition after the first startMonitoring.
        beaconService.addObserver(new AutomaticBeaconObserver());
        geofenceService.addObserver(new AutomaticGeofenceObserver());
    }

    @Override
    public void startMonitoring() {
        LOG.info("AutomaticBeaconService#startMonitoring");
        //noinspection Convert2MethodRef
        OxTasks.runOnBeacon(() -> {
            // 모니터링 중이라면 다시 metaBeaconRegion을 찾을 필요가 없다. stopMonitoring()이 비우면 다시 찾는다.
            if (metaBeaconRegion == null) {
                // If the repository has no meta region, nothing is monitored, location updates do
                // not start, and metaBeaconRegion stays null, so a later startMonitoring tries the
                // lookup again.
                regionRepository.find(metaRegion)
                    .map(regionData -> RegionUtil.toBeaconRegion(regionData))
                    .ifPresent(beaconRegion -> {
                        // Assigned before monitoring starts, so later calls see it set and skip
                        // the repository lookup until stopMonitoring clears it.
                        metaBeaconRegion = beaconRegion;
                        beaconService.startMonitoringFor(metaBeaconRegion);
                        startMonitoringLocation();
                    });
            }
        });
        // Logged at once on the calling thread, before the asynchronous lookup has run, so it
        // records the request and not whether the meta region was found.
        sdkLogger.log(
            "startMonitoring",
            SDKLogParams.of("regionId", String.valueOf(metaRegion.id()))
        );
    }

    @Override
    public void stopMonitoring() {
        LOG.debug("AutomaticBeaconService#stopMonitoring");
        // Teardown runs on the beacon task, but stopMonitoringLocation just below runs at once on
        // the calling thread.
        OxTasks.runOnBeacon(() -> {
            beaconService.stopMonitoringFor(metaBeaconRegion);
            metaBeaconRegion = null;
            OxIterable.from(currentIssuedBeaconRegion)
                .doEach(beaconService::stopRangingBeaconsIn);
            OxIterable.from(currentIssuedCircularRegion)
                .doEach(geofenceService::stopMonitoring);
            // Cleared only after both loops have stopped each entry, so no issued region is
            // dropped while still being ranged or geofenced.
            currentIssuedBeaconRegion.clear();
            currentIssuedCircularRegion.clear();
        });
        stopMonitoringLocation();
    }

    @Override
    public void startMonitoring(Region region) {
        // Region-specific monitoring is not offered here; the error is passed to OxErrors rather
        // than thrown to the caller.
        OxErrors.notifyAll(new TamraNotSupportedException("use startMonitoring();"));
    }

    @Override
    public void stopMonitoring(Region region) {
        OxErrors.notifyAll(new TamraNotSupportedException("use stopMonitoring();"));
    }

    @Override
    public Collection<Region> monitoringRegions() {
        // Reports only the meta region, as a new set on each call, even while other regions are
        // being ranged.
        return Sets.hashSet(metaRegion);
    }

    // ==============================================================
    /*
        LocationListener는 고정하되 listenLocation 플래그를 가지고 위치 수신 등록/해제를 제어한다.
    */
    // ==============================================================

    final void startMonitoringLocation() {
        LOG.info("startMonitoringLocation");
        if (!listenLocation) {
            try {
                // Uses the network provider with a minimum interval of 10000 ms and a minimum
                // distance of 100 m. The flag is set only after registration succeeds, so on a
                // SecurityException it stays false and a later call tries again.
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    10000,
                    100,
                    automaticLocationListener
                );
                listenLocation = true;
            } catch (SecurityException e) {
                LOG.error("Can't get Location");
                OxErrors.wrapAndNotify(TamraException::new);
            }
        }
    }

    final void stopMonitoringLocation() {
        LOG.info("stopMonitoringLocation");
        if (listenLocation) {
            try {
                // As with registration, the flag is cleared only if removal succeeds.
                locationManager.removeUpdates(automaticLocationListener);
                listenLocation = false;
            } catch (SecurityException e) {
                LOG.error("Can't remove Location Listener");
                OxErrors.wrapAndNotify(TamraException::new);
            }
        }
    }

    private LocationListener automaticLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Compares the fix against every stored region, using distanceTo in meters against the
            // region radius. Example: a fix 80 m from a centre with radius 100 starts beacon
            // monitoring for that region and stops location updates. The loop still checks the
            // remaining regions, so several regions in range each get monitoring started.
            OxIterable.from(regionRepository.all())
                .doEach(regionData -> {
                    // The region name only fills Location's provider field; only the coordinates
                    // are used in the distance check.
                    Location regionLocation = new Location(regionData.name());
                    regionLocation.setLatitude(regionData.latitude());
                    regionLocation.setLongitude(regionData.longitude());
                    if (location.distanceTo(regionLocation) <= regionData.radius()) {
                        LOG.info("Entered region by Location => {}", regionData);
                        beaconService.startMonitoringFor(RegionUtil.toBeaconRegion(regionData));
                        stopMonitoringLocation();
                    }
                });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            return;
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Resumes updates when the provider comes back; the flag check keeps this from
            // registering twice.
            startMonitoringLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {
            stopMonitoringLocation();
        }
    };

    class AutomaticBeaconObserver implements BeaconServiceObserver {
        private AutomaticBeaconObserver() {}

        @Override
        public void didEnterRegion(BeaconRegion beaconRegion) {
            LOG.debug("didEnterRegion > {}", beaconRegion);
            ExceptionFree.exec(() -> {
                final Region region = RegionUtil.toRegion(beaconRegion);
                regionRepository.find(region).ifPresent(r -> {
                    // MetaRegion이면 RangingBeacon를 시작한다.
                    if (isMetaRegion(r.region())) {
                        beaconService.startRangingBeaconsIn(beaconRegion);
                        stopMonitoringLocation();
                    }
                    // MetaRegion이 아니고 이 Region과 관련한 Beacon을 Ranging하지 않았으면 다시 Beacon을 Ranging하고, GeofenceMonitoring을 진행한다.
                    else if (!currentIssuedBeaconRegion.contains(beaconRegion)) {
                        observer.didEnter(region);
                        beaconService.startRangingBeaconsIn(beaconRegion);

                        CircularRegion circularRegion = createCircularRegion(r);
                        geofenceService.startMonitoring(circularRegion);

                        currentIssuedBeaconRegion.add(beaconRegion);
                        currentIssuedCircularRegion.add(circularRegion);
                    }
                });
            });
        }

        @Override
        public void didExitRegion(BeaconRegion beaconRegion) {
            LOG.debug("didExitRegion > {}", beaconRegion);
        }

        @Override
        public void didRangeBeacons(Set<Beacon> beacons, BeaconRegion beaconRegion) {
            ExceptionFree.exec(() -> {
                final Region region = RegionUtil.toRegion(beaconRegion);
                // Meta-region ranging is one-shot: it is stopped right away and its beacons are
                // used only to decide which regions to monitor.
                if (isMetaRegion(region)) {
                    // MetaRegion의 BeaconRanging은 끝냈으니 날려준다.
                    beaconService.stopRangingBeaconsIn(beaconRegion);

                    // Each ranged beacon is looked up in the repository. Unknown beacons and
                    // beacons whose region is missing are dropped, and the HashSet removes
                    // duplicates. Example: three beacons, two in region 5 and one unknown, give
                    // one monitoring call for region 5.
                    Set<BeaconRegion> beaconRegions = OxIterable.from(beacons)
                        .map(beaconRepository::findBy)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .map(beaconData -> regionRepository.find(beaconData.regionId()))
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .map(RegionUtil::toBeaconRegion)
                        .reduce((set, issuedRegion) -> {
                            set.add(issuedRegion);
                            return set;
                        }, new HashSet<>());
                    OxIterable.from(beaconRegions)
                        .doEach(beaconService::startMonitoringFor);
                } else {
                    // One timestamp is shared by the whole batch, so beacons from the same
                    // callback are stabilized as seen at the same instant.
                    Date now = timeService.now();
                    // convert Beacon to RangedBeacon and stabilize it.
                    rangedBeaconStabilizer.ranged(
                        OxIterable.from(beacons)
                            .map(beacon -> new RangedBeacon(beaconRegion, beacon, now))
                            .toList()
                    );

                    // observer에 주변 스팟을 알린다.
                    notifyNearbySpots();
                }
            });
        }
    }

    class AutomaticGeofenceObserver implements GeofenceObserver {
        private AutomaticGeofenceObserver() {}

        @Override
        public void didEnterRegion(CircularRegion region) {
            // Entering the circle moves the region from monitoring to ranging, and location
            // polling stops.
            convertCircularToBeacon(region).ifPresent(beaconRegion -> {
                beaconService.stopMonitoringFor(beaconRegion);
                beaconService.startRangingBeaconsIn(beaconRegion);
                stopMonitoringLocation();
            });
        }

        @Override
        public void didExitRegion(CircularRegion region) {
            // Notifies the observer of the exit, stops ranging and monitoring, and removes the
            // beacon region. If the id is not in the repository, none of this happens, but the
            // geofence below is still removed.
            convertCircularToBeacon(region).ifPresent(beaconRegion -> {
                observer.didExit(RegionUtil.toRegion(beaconRegion));
                beaconService.stopRangingBeaconsIn(beaconRegion);
                beaconService.stopMonitoringFor(beaconRegion);
                currentIssuedBeaconRegion.remove(beaconRegion);
            });
            geofenceService.stopMonitoring(region);
            currentIssuedCircularRegion.remove(region);

            // With no non-meta region left, the service falls back to watching the meta region and
            // polling location, as it does after startMonitoring.
            if (currentIssuedBeaconRegion.isEmpty()) {
                beaconService.startMonitoringFor(metaBeaconRegion);
                startMonitoringLocation();
            }
        }

    }

    // ==============================================================
    private boolean isMetaRegion(Region region) {
        return region.equals(metaRegion);
    }

    /**
     * The circle reuses the region data id, which is how convertCircularToBeacon finds the region
     * again on geofence events.
     */
    private CircularRegion createCircularRegion(RegionData regionData) {
        return CircularRegion.builder()
            .id(regionData.id())
            .latitude(regionData.latitude())
            .longitude(regionData.longitude())
            .radius(regionData.radius())
            .build();
    }

    /**
     * Empty when the repository has no region with the circle's id; callers then skip their beacon
     * actions.
     */
    private Optional<BeaconRegion> convertCircularToBeacon(CircularRegion region) {
        return regionRepository.find(region.id())
            .flatMap(regionData -> Optional.of(RegionUtil.toBeaconRegion(regionData)));
    }
}
