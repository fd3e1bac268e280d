/*
 * Runs automatic monitoring end to end in a simulation. Served example data plus a signal file for
 * the "dev-2" device feed Tamra. A network location sent through the shadow LocationManager makes
 * region 2 entered. Geofence intents that the SDK starts are run by hand through
 * GeofenceIntentService so that the exit can be delivered. Observer events go into a copy-on-write
 * list because callbacks may arrive off the test thread. The steps must keep their order:
 * permission and provider before init, a location only once a request is registered, and each
 * geofence intent taken off the started-service queue before the next one is awaited.
 */
package com.kakao.oreum.tamra;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.kakao.oreum.infra.geofence.GeofenceIntentService;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;
import com.kakao.oreum.tamra.error.TamraNotSupportedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutomaticMonitoringTest {

    @Test
    public void aLocationInACircleAndABeaconEnterASubRegionThatItsGeofenceExits() throws Exception {
        // fixed region 1; sub-region 2 has its circle at 33.2541/126.5600, r 300 m; dev-2 sees beacon 201 of region 2
        File data = TamraTesting.serveExampleData();
        // Written before init, so the "dev-2" simulation reads it from the start; the single entry
        // is beacon 201, with identity major 2 and minor 1.
        TamraTesting.write(data, "signals/dev-2.json", "[{\"beaconId\": 201, \"accuracy\": 1.5, \"identity\":"
                + " {\"uuid\": \"5a4bcfce-174e-4bac-a814-092e77f6b7e5\", \"major\": 2, \"minor\": 1, \"txPower\": -62}}]");
        Application app = RuntimeEnvironment.getApplication();
        // Granted, and the network provider enabled, before init, so that the location request
        // awaited below can be registered against that provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<String> events = new CopyOnWriteArrayList<>();
        Tamra.addObserver(new TamraObserverAdapter() {
            @Override public void didEnter(Region region) { events.add("enter " + region.id()); }
            @Override public void didExit(Region region) { events.add("exit " + region.id()); }
        });

        Tamra.init(TamraTesting.localConfig().onAutomaticMonitoring().onSimulation("dev-2"));
        // Right after init only the fixed region 1 is listed; region 2 is never started by hand.
        assertEquals(Collections.singleton(Region.of(1L)), Tamra.monitoringRegions());

        // the fixed region is found once the first sync has filled the cache; then the location fallback runs
        TamraTesting.await("the location fallback", () ->
                !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // 33.2545/126.5602 is 0.0004 degrees of latitude (about 44 m) and 0.0002 of longitude from
        // the circle's center, well inside the 300 m radius.
        shadowOf(locations).simulateLocation(location(33.2545, 126.5602, 1000));
        TamraTesting.await("didEnter of region 2", () -> events.contains("enter 2"));
        TamraTesting.await("the geofence of region 2", () -> shadowOf(app).peekNextStartedService() != null);
        runGeofenceIntentService(shadowOf(app).getNextStartedService());

        // 0.0459 degrees of latitude, about 5 km, from the center, so outside the circle; time
        // 30000 keeps this fix newer than the first.
        shadowOf(locations).simulateLocation(location(33.30, 126.60, 30000));
        TamraTesting.await("the geofence exit", () -> shadowOf(app).peekNextStartedService() != null);
        runGeofenceIntentService(shadowOf(app).getNextStartedService());
        TamraTesting.await("didExit of region 2", () -> events.contains("exit 2"));
        // Exactly one enter followed by one exit, with no repeats.
        assertEquals(List.of("enter 2", "exit 2"), events);

        Tamra.startMonitoring(Region.of(2L));
        // Under automatic monitoring a manual start is refused and is recorded as a
        // TamraNotSupportedException.
        assertTrue(Tamra.recentErrors().mostRecent().get().causedBy() instanceof TamraNotSupportedException);
    }

    /**
     * The elapsed-realtime nanos come from the same millisecond time: 1000 ms becomes
     * 1,000,000,000 ns, so the two clocks of the fix agree.
     */
    private static Location location(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        return location;
    }

    /** As Android runs an IntentService for a started intent. */
    private static void runGeofenceIntentService(Intent intent) {
        // Robolectric only records started services, so the captured intent is handed to a freshly
        // created GeofenceIntentService and handled synchronously on this thread.
        Robolectric.buildIntentService(GeofenceIntentService.class, intent).create().handleIntent();
    }
}
