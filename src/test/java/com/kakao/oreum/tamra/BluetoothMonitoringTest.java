/*
 * Runs monitoring and ranging without simulation, through the AltBeacon bridge. AltBeacon's
 * BeaconService and the SDK's AltBeaconBridgeService are built by Robolectric and registered, so
 * each bindService call resolves to their binders. Region callbacks are then pushed straight into
 * the BeaconManager's notifiers. The test waits for the first sync in requests.log before starting
 * region 1. It then checks three things: the region reaches the BeaconManager as UUID-only, an
 * enter starts ranging, and a ranged beacon maps to spot 101. Finally, pause and resume must
 * switch AltBeacon's background mode. The bindings must exist before init, and the region must be
 * monitored before its notifiers are called.
 */
package com.kakao.oreum.tamra;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.kakao.oreum.infra.beacon.altbeacon.AltBeaconBridgeService;
import com.kakao.oreum.infra.beacon.altbeacon.BeaconMonitorProvider;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.ObserverSensitivity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.TamraObserver;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothMonitoringTest {

    @Test
    public void monitoringWithoutSimulationGoesThroughTheAltBeaconBridge() throws Exception {
        File data = TamraTesting.serveExampleData();
        Application app = RuntimeEnvironment.getApplication();
        // what the manifest declares, which Robolectric does not read here
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, BeaconService.class));
        Intent scanIntent = new Intent(app, BeaconService.class);
        // Binds for the scan intent resolve to the binder of a created BeaconService, so
        // AltBeacon's own binding succeeds inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(scanIntent, new ComponentName(app, BeaconService.class),
                Robolectric.buildService(BeaconService.class, scanIntent).create().get().onBind(scanIntent));
        Intent bridgeIntent = new Intent(app, AltBeaconBridgeService.class);
        // The bridge binder is taken from a created AltBeaconBridgeService and registered the same
        // way, so the SDK's bind to the bridge resolves.
        IBinder bridge = Robolectric.buildService(AltBeaconBridgeService.class, bridgeIntent).create().get().onBind(bridgeIntent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridgeIntent,
                new ComponentName(app, AltBeaconBridgeService.class), bridge);
        List<Region> entered = new CopyOnWriteArrayList<>();
        List<NearbySpots> ranged = new CopyOnWriteArrayList<>();
        Tamra.addObserver(new TamraObserver() {
            @Override public void didEnter(Region region) { entered.add(region); }
            @Override public void didExit(Region region) { }
            @Override public void ranged(NearbySpots spots) { ranged.add(spots); }
        });

        Tamra.init(TamraTesting.localConfig().observerSensitivity(ObserverSensitivity.Responsive));
        // asked again before the bridge has bound, the provider binds no second time
        int bindings = shadowOf(app).getBoundServiceConnections().size();
        BeaconMonitorProvider.getMonitor(app);
        assertEquals(bindings, shadowOf(app).getBoundServiceConnections().size());
        // read may throw while requests.log does not exist yet; that counts as not synced.
        TamraTesting.await("the first sync", () -> {
            try {
                return TamraTesting.read(data, "requests.log").contains("/beacons");
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(500); // the synced regions are being stored
        Tamra.startMonitoring(Region.of(1L));

        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        TamraTesting.await("region 1 at the BeaconManager", () -> manager.getMonitoredRegions().size() == 1);
        // Exactly one region is monitored, so the first element is region 1 as AltBeacon sees it.
        org.altbeacon.beacon.Region region = manager.getMonitoredRegions().iterator().next();
        assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0", region.getId1().toString());
        // Major and minor are both null, so the region matches the UUID with any major and minor.
        assertNull(region.getId2());
        assertNull(region.getId3());

        // Calling the monitoring notifier directly delivers the enter as AltBeacon would after a
        // scan.
        manager.getMonitoringNotifier().didEnterRegion(region);
        TamraTesting.await("didEnter", () -> !entered.isEmpty());
        assertEquals(1L, entered.get(0).id());
        TamraTesting.await("ranging started on enter", () -> manager.getRangedRegions().contains(region));

        Beacon beacon = new Beacon.Builder().setId1("e2c56db5-dffb-48d2-b060-d0f5a71096e0")
                .setId2("1").setId3("1").setTxPower(-59).setRssi(-59).build();
        // This identity, major 1 and minor 1 under region 1's UUID, is expected to come back as
        // spot 101.
        manager.getRangingNotifier().didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        TamraTesting.await("ranged spot 101", () -> !ranged.isEmpty());
        Spot spot = ranged.get(0).iterator().next();
        assertEquals(101L, spot.id());

        // in the background AltBeacon scans in its background mode, back in the foreground it leaves it
        Tamra.onPause();
        // mBackgroundMode is a private BeaconManager field, so it is read by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(manager, "mBackgroundMode"));
        Tamra.onResume();
        assertFalse(ReflectionHelpers.<Boolean>getField(manager, "mBackgroundMode"));
        // None of the steps above recorded an error.
        assertTrue(Tamra.recentErrors().isEmpty());
    }
}
