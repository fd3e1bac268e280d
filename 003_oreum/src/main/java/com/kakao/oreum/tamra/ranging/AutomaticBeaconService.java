/*
 * Watches one fixed region (id 1) by combining beacon monitoring, geofences and network location
 * updates. startAllMonitoring polls once a second until that region's beacon is found in the
 * registry, then monitors it and turns on location updates. A location fix inside any registry
 * region's radius starts beacon monitoring for it and stops location updates. A beacon region
 * entry starts ranging; for regions other than the fixed one it also registers a geofence and
 * records the beacon in enteredBeacons. Ranging the fixed region only discovers nearby regions to
 * monitor, while ranging other regions feeds spotUpdater. A geofence exit drops that beacon, and
 * once none remain, monitoring of the fixed beacon and location updates resume.
 */
package com.kakao.oreum.tamra.ranging;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.Sets;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.schedule.Duration;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.geofence.CircularRegion;
import com.kakao.oreum.infra.geofence.RegionListener;
import com.kakao.oreum.infra.geofence.RegionManager;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.error.TamraNotSupportedException;
import com.kakao.oreum.tamra.internal.repository.BeaconRepository;
import com.kakao.oreum.tamra.internal.repository.RegionRepository;
import com.kakao.oreum.tamra.model.BeaconData;
import com.kakao.oreum.tamra.core.ranging.BeaconBuffer;
import com.kakao.oreum.tamra.core.ranging.RangedBeacon;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;
import com.kakao.oreum.tamra.sdklog.impl.LogSink;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 고정된 하나의 리전을 비콘 모니터링과 위치 정보로 자동 감시하는 비콘 서비스
 */
@Accessibility.Private
public class AutomaticBeaconService extends BaseBeaconService {

    // *************************************************************************************************
    // region :: 로깅
    // *************************************************************************************************
    static final Logger LOG = LoggerFactory.getLogger(AutomaticBeaconService.class);
    // endregion


    // *************************************************************************************************
    // region :: 주요 컴포넌트
    // *************************************************************************************************
    private final RegionManager regionManager;
    /**
     * Used only for network-provider updates, which run while locationUpdating is true.
     */
    private final LocationManager locationManager;

    // 현재 인접한 비콘 셋
    private Set<BeaconRegion> enteredBeacons = Sets.newHashSet();

    /**
     * Geofence requests added on entry to a non-fixed region and removed on that geofence's exit,
     * mirroring what regionManager was given.
     */
    private Set<CircularRegion> monitoredRequests = Sets.newHashSet();
    // endregion

    // *************************************************************************************************
    // region :: 상태 값
    // *************************************************************************************************
    // 모니터링중인 리전
    private final Region region = Region.of(1L);

    // 현재 모니터링 중인 비콘
    private volatile BeaconRegion currentBeacon;
    /**
     * Handle of the one-second polling task; the task cancels itself through this field once
     * currentBeacon is set.
     */
    private volatile Schedulers.ScheduledTask resolving;
    /**
     * Keeps location request and removal from being repeated; it changes only after the platform
     * call succeeds, so a SecurityException leaves it as it was and a later call tries again.
     */
    private volatile boolean locationUpdating = false;
    // endregion


    // *************************************************************************************************
    // region :: 생성자/초기화
    // *************************************************************************************************
    public AutomaticBeaconService(BeaconMonitor beaconMonitor,
                                  RegionManager regionManager,
                                  LocationManager locationManager,
                                  RegionRepository regionRepository,
                                  BeaconRepository spotRepository,
                                  BeaconBuffer spotUpdater,
                                  LogSink sdkLogger) {
        // Shared collaborators (monitor, registries, buffer, logger) are held by the base class
        // and reached through its fields below.
        super(beaconMonitor, regionRepository, spotRepository, spotUpdater, sdkLogger);

        this.regionManager = regionManager;
        this.locationManager = locationManager;

        // 비콘 모니터 리스너 등록
        beaconMonitor.addListener(new BeaconEventListener());
        // Both listeners are registered here at construction, not in startAllMonitoring, so their
        // callbacks are wired before monitoring starts.
        regionManager.addListener(new RangeMonitorListener());
    }
    // endregion


    // *************************************************************************************************
    // region :: 비콘 제어
    // *************************************************************************************************

    /**
     * {@inheritDoc}
     */
    @Override
    public void startAllMonitoring() {
        LOG.info("AutomaticBeaconService#startMonitoring");
        // Posted to the beacon scheduler every second until currentBeacon is set, since the
        // background sync fills the registry only after init.
        resolving = Schedulers.schedule(Duration.ofSeconds(1), () -> {
            // Each tick only checks or posts; the lookup itself runs on the beacon thread through
            // resolveRegionBeacon, so a tick that posts may be followed by more ticks before
            // currentBeacon is set.
            if (currentBeacon != null) resolving.cancel();
            else Schedulers.postToBeacon(Tasks.toRunnable(() -> resolveRegionBeacon()));
        });
        // Logged once per call, before the beacon has been resolved.
        sdkLogger.log(
                "startMonitoring",
                SDKLogParams.of("regionId", String.valueOf(region.id())));
    }

    @Override
    public void startMonitoring(Region target) {
        // Only the fixed region is supported, so per-region requests are reported through
        // ErrorHandlers.dispatch and the target is ignored.
        ErrorHandlers.dispatch(new TamraNotSupportedException("use startMonitoring();"));
    }

    @Override
    public void stopMonitoring(Region target) {
        ErrorHandlers.dispatch(new TamraNotSupportedException("use stopMonitoring();"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Region> monitoredRegionSet() {
        // Always a one-element set holding the fixed region, whether or not its beacon has been
        // resolved yet.
        return Sets.newHashSet(this.region);
    }
    // endregion

    // *************************************************************************************************
    // region :: 위치 컨트롤
    // *************************************************************************************************

    final void startLocationMonitoring() {
        LOG.info("startMonitoringLocation");
        if (!locationUpdating) {
            try {
                // Asks for fixes at most every 10000 ms and only after at least 100 m of movement,
                // delivered to locationListener.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 100, locationListener);
                locationUpdating = true;
            } catch (SecurityException e) {
                // Thrown by the platform when location permission is missing; it is wrapped in
                // TamraException and handed to the error handler instead of escaping.
                LOG.error("Can't get Location");
                ErrorHandlers.wrap(cause -> new TamraException(cause)).handle(e);
            }
        }
    }

    final void stopLocationMonitoring() {
        LOG.info("stopMonitoringLocation");
        // Removal is skipped when updates were never started, so calling this repeatedly is
        // harmless.
        if (locationUpdating) {
            try {
                locationManager.removeUpdates(locationListener);
                locationUpdating = false;
            } catch (SecurityException e) {
                LOG.error("Can't remove Location Listener");
                ErrorHandlers.wrap(cause -> new TamraException(cause)).handle(e);
            }
        }
    }
    // endregion

    // *************************************************************************************************
    // region :: 비콘 모니터 컨트롤러
    // *************************************************************************************************

    /**
     * 현재 스페이스가 모니터링 중인 스페이스 인지 확인
     *
     * @param candidate 확인할 스페이스
     * @return 현재 모니터링 중인 Space일 경우 true
     */
    private boolean isMonitoredRegion(Region candidate) {
        // Compares against the fixed region built from id 1.
        return candidate.equals(region);
    }

    /**
     * 스페이스 데이터를 비콘 모니터 요청 값으로 변환
     * @param regionData regionData
     * @return CircularRegion
     */
    private CircularRegion toMonitorRequest(RegionData regionData) {
        // Copies id, centre and radius so the geofence matches the region's circle; the id lets
        // findBeacon map geofence events back to the registry.
        return CircularRegion.builder()
                .setId(regionData.getId())
                .setLatitude(regionData.getLatitude())
                .setLongitude(regionData.getLongitude())
                .setRadius(regionData.getRadius())
                .build();
    }

    private Optional<BeaconRegion> findBeacon(CircularRegion region) {
        // Empty when the geofence id has no entry in the registry, in which case the enter or exit
        // handler does nothing.
        return regionRegistry.getRegionById(region.getId())
                .flatMap(AutomaticBeaconService::toRegionOptional);
    }

    // endregion

    // 리전 데이터를 비콘 리전으로 변환해 Optional로 감싼다
    private static Optional toRegionOptional(RegionData data) {
        return Optional.of(RegionBeacons.fromRegionData(data));
    }

    /**
     * Runs on the beacon thread from the polling task; a successful lookup happens at most once
     * because currentBeacon is checked first.
     */
    final void resolveRegionBeacon() {
        // Resolves the beacon once. If the region is not in the registry yet, currentBeacon stays
        // null and the next scheduled try looks again.
        if (this.currentBeacon == null) {
            regionRegistry.findRegion(region)
                    .map(RegionBeacons::fromRegionData)
                    .ifPresent(this::onBeaconFound);
        }
    }

    private void onBeaconFound(BeaconRegion beaconRegion) {
        // Set before monitoring starts so the next polling tick sees it and cancels itself.
        this.currentBeacon = beaconRegion;
        this.beaconMonitor.startMonitoring(this.currentBeacon);
        // Location updates run alongside beacon monitoring as a second way to notice the region.
        this.startLocationMonitoring();
    }

    // *************************************************************************************************
    // region :: 이벤트 리스너
    // *************************************************************************************************
    private class RangeMonitorListener implements RegionListener {
        @Override
        public void onEnter(CircularRegion region) {
            // Inside the geofence of an already entered region, the beacon is switched from
            // monitoring to ranging.
            findBeacon(region)
                    .ifPresent(this::handleEnter);
        }

        @Override
        public void onExit(CircularRegion region) {
            findBeacon(region).ifPresent(this::handleExit);

            // 관리하는 지오펜스 리전에서 벗어난 것을 발견하면? > 모니터 중인 지오펜스 제거
            // 모니터 중인 지오펜스 목록에서도 제거해준다.
            AutomaticBeaconService.this.regionManager.removeRegion(region);
            // Keeps monitoredRequests in step with the geofence just removed from regionManager.
            AutomaticBeaconService.this.monitoredRequests.remove(region);

            // {@link #enteredBeacons}이 비어있다면?
            if (AutomaticBeaconService.this.enteredBeacons.isEmpty()) {
                // > 현재 범위안에 아무 비콘도 감지되지 않는 경우

                // 현재 모니터링 대상인 비콘에 대한 Monitoring 다시 시작
                AutomaticBeaconService.this.beaconMonitor.startMonitoring(AutomaticBeaconService.this.currentBeacon);

                // With no entered beacons left, the service falls back to the same state as just
                // after resolving: monitoring the fixed beacon and watching location.
                AutomaticBeaconService.this.startLocationMonitoring();
            }
        }

        // 지오펜스 영역에서 벗어난 경우 수행할 동작
        private void handleExit(BeaconRegion beaconRegion) {
            // Observers hear about the exit with the region derived from the beacon region.
            observers.didExit(RegionBeacons.toRegion(beaconRegion));

            beaconMonitor.stopRanging(beaconRegion);
            beaconMonitor.stopMonitoring(beaconRegion);

            // Emptying this set is what triggers the fallback in onExit, which runs after this
            // handler.
            enteredBeacons.remove(beaconRegion);
        }

        // 지오펜스 영역에 들어온 경우 수행할 동작
        private void handleEnter(BeaconRegion beaconRegion) {
            // Monitoring is replaced by ranging for the duration of the stay; handleExit stops
            // both.
            AutomaticBeaconService.this.beaconMonitor.stopMonitoring(beaconRegion);
            AutomaticBeaconService.this.beaconMonitor.startRanging(beaconRegion);

            // Location is not needed while a beacon is being ranged.
            AutomaticBeaconService.this.stopLocationMonitoring();
        }
    }

    private class BeaconEventListener implements BeaconListener {
        // 리전 영역에 들어온 경우
        @Override
        public void onEnterRegion(BeaconRegion beaconRegion) {
            LOG.debug("didEnterRegion > {}", beaconRegion);
            // The entry check runs on the beacon thread, not on the callback thread.
            Schedulers.postToBeacon(Tasks.toRunnable(() -> checkRegionEntry(beaconRegion)));
        }

        // 리전 영역을 떠난 경우
        @Override
        public void onExitRegion(BeaconRegion beaconRegion) {
            // Only logged; leaving is handled by geofence exit instead.
            LOG.debug("didExitRegion > {}", beaconRegion);
        }

        // 인근 비콘들이 업데이트 된 경우
        @Override
        public void onRangeBeacons(Set<BeaconSighting> beaconSightings, BeaconRegion region) {
            // Sightings are processed on the beacon thread, in the order they are posted there.
            Schedulers.postToBeacon(Tasks.toRunnable(() -> processRanging(region, beaconSightings)));
        }

        // 근접한 비콘들이 업데이트 되었거나 거리가 업데이트된 경우 근접한 비콘의 세션 정보를 관리하는 로직
        private void processRanging(BeaconRegion region, Set<BeaconSighting> beaconSightings) throws Exception {
            // Ranging of the fixed region is used only to discover which regions nearby beacons
            // belong to, so ranging stops after the first batch. Each sighting goes to its
            // BeaconData, then to its RegionData by region id, then to a BeaconRegion; sightings
            // with an unknown beacon or region are dropped. The fold into a HashSet removes
            // duplicates, so five sightings from two regions start monitoring twice.
            if (isMonitoredRegion(RegionBeacons.toRegion(region))) {
                // 모니터링 중인 리전인 경우 -> 레인징을 정지시킨다.
                AutomaticBeaconService.this.beaconMonitor.stopRanging(region);
                // 근접한 비콘들이 속한 리전의 모니터링을 시작시킨다.
                FluentIterable.from(
                        FluentIterable.from(beaconSightings)
                                .transform(AutomaticBeaconService.this.spotRepository::findBeacon)
                                .filter(o -> o.isPresent())
                                .transform(o -> o.get())
                                .transform(data -> lookupRegion(data))
                                .filter(o -> o.isPresent())
                                .transform(o -> (RegionData) o.get())
                                .transform(data -> RegionBeacons.fromRegionData(data))
                                .fold((set, beacon) -> {
                                    set.add(beacon);
                                    return set;
                                }, new HashSet<BeaconRegion>()))
                        .forEach(AutomaticBeaconService.this.beaconMonitor::startMonitoring);
            } else {
                // 근접한 비콘들을 스페이스 단위로 관리함.
                final Date now = AutomaticBeaconService.this.clock.now();
                // All sightings of one batch share one timestamp before they are buffered and
                // rangeSpots processes them.
                AutomaticBeaconService.this.spotUpdater.add(
                        FluentIterable.from(beaconSightings)
                                .<RangedBeacon>transform(sighting -> new RangedBeacon(region, sighting, now))
                                .toList());
                AutomaticBeaconService.this.rangeSpots();
            }
        }

        private Optional lookupRegion(BeaconData data) {
            return AutomaticBeaconService.this.regionRegistry.getRegionById(data.getRegionId());
        }

        /**
         * Entries into regions the registry does not know are ignored.
         */
        final void checkRegionEntry(BeaconRegion beaconRegion) throws Exception {
            // 진입한 비콘 리전을 리전으로 변환
            Region entryRegion = RegionBeacons.toRegion(beaconRegion);

            // 현재 관리하고 있는 Regions 목록에 있는 Region으로의 진입인 경우에만 처리
            AutomaticBeaconService.this.regionRegistry.findRegion(entryRegion)
                    .ifPresent(regionData ->
                            handleRegionEnter(beaconRegion, entryRegion, regionData));
        }

        // 영역에 진입한 경우 수행될 동작 > 레인징을 시작함. --> Call by BeaconEventListener#onEnterRegion
        final void handleRegionEnter(BeaconRegion beaconRegion, Region entryRegion, RegionData regionData) {
            // The fixed region is ranged but is neither geofenced nor added to enteredBeacons, so
            // geofence exit never applies to it.
            if (AutomaticBeaconService.this.isMonitoredRegion(regionData.toRegion())) {
                AutomaticBeaconService.this.beaconMonitor.startRanging(beaconRegion);
                AutomaticBeaconService.this.stopLocationMonitoring();
            } else if (!AutomaticBeaconService.this.enteredBeacons.contains(beaconRegion)) {
                AutomaticBeaconService.this.observers.didEnter(entryRegion);
                AutomaticBeaconService.this.beaconMonitor.startRanging(beaconRegion);

                // Builds the geofence from regionData, whose id later leads onExit back to this
                // beacon.
                final CircularRegion monitorRequest = AutomaticBeaconService.this.toMonitorRequest(regionData);
                AutomaticBeaconService.this.regionManager.addRegion(monitorRequest);

                AutomaticBeaconService.this.enteredBeacons.add(beaconRegion);
                AutomaticBeaconService.this.monitoredRequests.add(monitorRequest);
            }
        }
    }

    /**
     * Active only between startLocationMonitoring and stopLocationMonitoring calls that succeed.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 현재 위치가 반경 안에 들어온 리전이 있는지 확인
            FluentIterable.from(regionRegistry.getAllRegions())
                    .forEach(regionData -> checkLocationRegion(location, regionData));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Turning the provider back on resumes updates if they are not already running.
            startLocationMonitoring();
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Updates are removed when the provider goes off and locationUpdating is cleared.
            stopLocationMonitoring();
        }

        final void checkLocationRegion(Location location, RegionData regionData) {
            // The region name only fills the provider field of this point; it plays no part in the
            // distance.
            Location center = new Location(regionData.getName());
            center.setLatitude(regionData.getLatitude());
            center.setLongitude(regionData.getLongitude());

            // distanceTo returns metres, so the radius is treated as metres: a fix 150 m from a
            // centre with radius 200 counts as inside, one 250 m away does not.
            if (location.distanceTo(center) <= regionData.getRadius()) {
                LOG.info("Entered region by Location => {}", regionData);
                AutomaticBeaconService.this.beaconMonitor.startMonitoring(RegionBeacons.fromRegionData(regionData));
                // The first match stops updates, but other regions matching the same fix are still
                // checked in this loop.
                AutomaticBeaconService.this.stopLocationMonitoring();
            }
        }
    };
    // endregion
}
