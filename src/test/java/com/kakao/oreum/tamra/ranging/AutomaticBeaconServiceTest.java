/*
 * Tests AutomaticBeaconService by giving it a beacon monitor and geofence manager that record each
 * call as text in calls. These recorders also keep the listeners the service registers, so a test
 * can fire enter and exit events itself. Regions serves three regions and NoBeacons none. The
 * location fallback is observed by counting network-provider requests on Robolectric's
 * LocationManager shadow. startService brings the service to its idle state, monitoring region 1
 * with one location request open, then clears calls, so each test asserts only what its own events
 * cause.
 */
package com.kakao.oreum.tamra.ranging;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.geofence.CircularRegion;
import com.kakao.oreum.infra.geofence.GeofenceClientFactory;
import com.kakao.oreum.infra.geofence.RegionListener;
import com.kakao.oreum.infra.geofence.RegionManager;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;
import com.kakao.oreum.tamra.core.ranging.SlidingBeaconBuffer;
import com.kakao.oreum.tamra.internal.repository.BeaconRepository;
import com.kakao.oreum.tamra.internal.repository.RegionRepository;
import com.kakao.oreum.tamra.model.BeaconData;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the automatic service, driven through the listeners it registers. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticBeaconServiceTest {
    /**
     * Region 1 is monitored from the start, while entering 2 or 3 adds a geofence. All three have
     * a 300 m radius, and the fallback test places a location inside 3's circle.
     */
    private static final RegionData FIXED = region(1, "11111111-1111-1111-1111-111111111111", 33.50, 126.53);
    private static final RegionData SUB_2 = region(2, "22222222-2222-2222-2222-222222222222", 33.25, 126.56);
    private static final RegionData SUB_3 = region(3, "33333333-3333-3333-3333-333333333333", 33.45, 126.90);

    /**
     * These are copy-on-write lists because the service's callbacks can append while the test
     * thread iterates and polls them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<BeaconListener> beaconListeners = new CopyOnWriteArrayList<>();
    private final List<RegionListener> geofenceListeners = new CopyOnWriteArrayList<>();
    private final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void aGeofenceExitRestartsTheFixedRegionOnlyWhenNoSubRegionIsLeft() throws Exception {
        // Region 2 is entered twice, yet one didEnter and one addRegion are expected. Waiting for
        // addRegion 3 and then 300 ms more lets asynchronous enter handling settle before
        // counting.
        startService();
        beaconListeners.get(0).onEnterRegion(RegionBeacons.fromRegionData(SUB_2));
        beaconListeners.get(0).onEnterRegion(RegionBeacons.fromRegionData(SUB_3));
        beaconListeners.get(0).onEnterRegion(RegionBeacons.fromRegionData(SUB_2));
        await(() -> calls.contains("addRegion 3"));
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(calls, "didEnter 2"));
        assertEquals(1, Collections.frequency(calls, "addRegion 2"));

        calls.clear();
        // Leaving 2 while 3 is active tears 2 down in a fixed order: observers, ranging,
        // monitoring, geofence. These calls are asserted without waiting, so exit handling runs on
        // the calling thread, and region 1 stays untouched.
        geofenceListeners.get(0).onExit(circle(SUB_2));
        assertEquals(Arrays.asList("didExit 2", "stopRanging 2", "stopMonitoring 2", "removeRegion 2"), calls);

        calls.clear();
        // With no sub-region left, the same teardown for 3 is followed by monitoring region 1
        // again.
        geofenceListeners.get(0).onExit(circle(SUB_3));
        assertEquals(Arrays.asList("didExit 3", "stopRanging 3", "stopMonitoring 3", "removeRegion 3", "startMonitoring 1"), calls);
    }

    @Test
    public void theLocationFallbackRunsUntilACircleHoldsTheLocation() throws Exception {
        startService();
        // In the idle state, the fallback holds exactly one network-provider request.
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        // This point lies tens of kilometres from every circle, so nothing is called and the
        // request stays.
        shadowOf(locations).simulateLocation(location(34.0, 127.0, 20000));
        Thread.sleep(300);
        assertTrue(calls.isEmpty());
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        // This is about 145 m from region 3's centre (0.001° latitude ≈ 111 m, 0.001° longitude ≈
        // 93 m there), inside its 300 m radius. Only monitoring of 3 starts, and the request is
        // withdrawn.
        shadowOf(locations).simulateLocation(location(33.451, 126.901, 40000));
        await(() -> calls.contains("startMonitoring 3"));
        assertEquals(Arrays.asList("startMonitoring 3"), calls);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void enteringTheFixedRegionRangesItAndEndsTheLocationFallbackWithoutTellingObservers() throws Exception {
        startService();
        // A beacon enter for region 1 starts ranging it and ends the fallback. The log holds
        // nothing else, so observers get no didEnter for it.
        beaconListeners.get(0).onEnterRegion(RegionBeacons.fromRegionData(FIXED));
        await(() -> calls.contains("startRanging 1"));
        Thread.sleep(300);
        assertEquals(Arrays.asList("startRanging 1"), calls);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void theGeofencesDropNothingForARegionTheyNeverAdded() {
        // This uses the real geofence client from GeofenceClientFactory; the test passes as long
        // as removing a region never added throws nothing.
        GeofenceClientFactory.create(RuntimeEnvironment.getApplication()).removeRegion(circle(SUB_2));
    }

    private void startService() throws Exception {
        // The permission and an enabled network provider are set before the service is built,
        // because the idle state it must reach includes a network location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AutomaticBeaconService service = new AutomaticBeaconService(new RecordingMonitor(), new RecordingGeofences(),
                locations, new Regions(), new NoBeacons(), new SlidingBeaconBuffer(), (action, params) -> null);
        // Only enter and exit are recorded, so other observer notifications leave no trace in
        // calls.
        service.addObserver(new TamraObserverAdapter() {
            @Override public void didEnter(Region region) { calls.add("didEnter " + region.id()); }
            @Override public void didExit(Region region) { calls.add("didExit " + region.id()); }
        });
        service.startAllMonitoring();
        // Both parts of the idle state are awaited before the clear, so the start's own calls
        // never reach a test's assertions.
        await(() -> calls.contains("startMonitoring 1")
                && shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size() == 1);
        calls.clear();
    }

    /**
     * Polls every 50 ms for up to 100 tries, about 5 s, then fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static RegionData region(long id, String uuid, double latitude, double longitude) {
        return RegionData.builder().setId(id).setName("r" + id).setUuid(uuid).setLatitude(latitude)
                .setLongitude(longitude).setRadius(300).setGeohash("g").setDescription("d").setRegionType("JEJU").build();
    }

    private static CircularRegion circle(RegionData data) {
        return CircularRegion.builder().setId(data.getId()).setLatitude(data.getLatitude())
                .setLongitude(data.getLongitude()).setRadius(data.getRadius()).build();
    }

    /**
     * Wall time and elapsed-realtime nanos both derive from the same millisecond value, so the two
     * fallback fixes carry consistent, distinct times.
     */
    private static Location location(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Maps a BeaconRegion back to the numeric region id that the recorded strings use.
     */
    private static long idOf(BeaconRegion region) {
        return RegionBeacons.toRegion(region).id();
    }

    /**
     * Each call is logged with its region id, and the listener is kept so tests can call
     * onEnterRegion directly; connect and disconnect do nothing.
     */
    private class RecordingMonitor implements BeaconMonitor {
        @Override public void startMonitoring(BeaconRegion region) { calls.add("startMonitoring " + idOf(region)); }
        @Override public void stopMonitoring(BeaconRegion region) { calls.add("stopMonitoring " + idOf(region)); }
        @Override public void startRanging(BeaconRegion region) { calls.add("startRanging " + idOf(region)); }
        @Override public void stopRanging(BeaconRegion region) { calls.add("stopRanging " + idOf(region)); }
        @Override public void addListener(BeaconListener listener) { beaconListeners.add(listener); }
        @Override public void connect() { }
        @Override public void disconnect() { }
    }

    private class RecordingGeofences implements RegionManager {
        @Override public void addRegion(CircularRegion region) { calls.add("addRegion " + region.getId()); }
        @Override public void removeRegion(CircularRegion region) { calls.add("removeRegion " + region.getId()); }
        @Override public void addListener(RegionListener listener) { geofenceListeners.add(listener); }
    }

    /**
     * Lookup is a linear scan over the three fixed regions, and an unknown id gives an empty
     * Optional.
     */
    private static class Regions implements RegionRepository {
        @Override public Optional<RegionData> getRegionById(long regionId) {
            for (RegionData data : getAllRegions()) if (data.getId() == regionId) return Optional.of(data);
            return Optional.empty();
        }
        @Override public Optional<RegionData> findRegion(Region region) { return getRegionById(region.id()); }
        @Override public Collection<RegionData> getAllRegions() { return Arrays.asList(FIXED, SUB_2, SUB_3); }
    }

    private static class NoBeacons implements BeaconRepository {
        @Override public Collection<BeaconData> getBeaconsByRegion(Region region) { return Collections.emptyList(); }
        @Override public Optional<BeaconData> findBeacon(BeaconSighting beacon) { return Optional.empty(); }
        @Override public Optional<String> getSpotData(long spotId) { return Optional.empty(); }
    }
}
