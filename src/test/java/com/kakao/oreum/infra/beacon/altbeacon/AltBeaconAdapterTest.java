/*
 * Exercises the AltBeacon adapter layer: BeaconMonitorProxy queueing calls until a delegate is
 * set, AltBeaconMonitor converting regions and relaying AltBeacon notifier callbacks, and
 * SightingFunction turning a Beacon into a BeaconSighting. Recorder logs each monitor call as text
 * and can throw on one chosen call; Listener keeps what the monitor reports. A and B share one
 * UUID and differ only in identifier.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.app.Application;
import android.content.ComponentName;

import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.beacon.Proximity;
import com.kakao.oreum.infra.beacon.ProximityCalculator;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AltBeaconAdapterTest {
    private static final String UUID_1 = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private static final BeaconRegion A = BeaconRegion.of("Oreum#1/a", UUID.fromString(UUID_1));
    private static final BeaconRegion B = BeaconRegion.of("Oreum#2/b", UUID.fromString(UUID_1));

    @Test
    public void proxyReplaysQueuedCallsInOrderAndPassesLaterOnesStraight() {
        BeaconMonitorProxy proxy = new BeaconMonitorProxy();
        Recorder recorder = new Recorder(null);
        BeaconListener listener = new Listener();

        proxy.startMonitoring(A);
        proxy.addListener(listener);
        // connect and disconnect are issued before any delegate exists and, as the replay list
        // below shows, are not among the replayed calls.
        proxy.connect();
        proxy.stopRanging(B);
        proxy.startRanging(A);
        proxy.stopMonitoring(B);
        proxy.disconnect();
        assertTrue(recorder.calls.isEmpty());

        proxy.setDelegate(recorder);
        // setDelegate replays the five queued region and listener calls in the order they were
        // made.
        assertEquals(Arrays.asList("startMonitoring Oreum#1/a", "addListener", "stopRanging Oreum#2/b",
                "startRanging Oreum#1/a", "stopMonitoring Oreum#2/b"), recorder.calls);

        recorder.calls.clear();
        // With a delegate set, calls go straight through, connect included.
        proxy.startMonitoring(B);
        proxy.connect();
        assertEquals(Arrays.asList("startMonitoring Oreum#2/b", "connect"), recorder.calls);
    }

    @Test
    public void aFailedReplayDoesNotStopTheRestAndTheQueueIsEmptiedForTheNextDelegate() {
        BeaconMonitorProxy proxy = new BeaconMonitorProxy();
        proxy.startMonitoring(A);
        proxy.startMonitoring(B);
        // Throws on the first replayed call.
        Recorder failing = new Recorder("startMonitoring Oreum#1/a");
        proxy.setDelegate(failing);
        // The second queued call is still replayed after the first one threw.
        assertEquals(Arrays.asList("startMonitoring Oreum#1/a", "startMonitoring Oreum#2/b"), failing.calls);

        // Calls made after clearDelegate are queued again for the next delegate.
        proxy.clearDelegate();
        proxy.startRanging(B);
        Recorder next = new Recorder(null);
        proxy.setDelegate(next);
        // The next delegate sees only the call made after clearDelegate, so the first replay
        // emptied the earlier queue.
        assertEquals(Arrays.asList("startRanging Oreum#2/b"), next.calls);
        // The old delegate gets nothing more after clearDelegate.
        assertEquals(2, failing.calls.size());
    }

    @Test
    public void regionsConvertBothWaysWithAndWithoutMajorMinor() {
        AltBeaconMonitor monitor = new AltBeaconMonitor(bridge());

        // 65535, the top of the 16-bit major range, must survive the round trip.
        Region full = monitor.toRegion(new BeaconRegion("Oreum#1/a", UUID.fromString(UUID_1), 65535, 7));
        assertEquals("Oreum#1/a", full.getUniqueId());
        assertEquals(UUID_1, full.getId1().toString());
        assertEquals(65535, full.getId2().toInt());
        assertEquals(7, full.getId3().toInt());
        BeaconRegion back = monitor.toBeaconRegion(full);
        assertEquals(UUID.fromString(UUID_1), back.getProximityUuid());
        assertEquals(Integer.valueOf(65535), back.getMajor());
        assertEquals(Integer.valueOf(7), back.getMinor());

        // A region without major and minor maps to null second and third identifiers, and those
        // convert back to null major and minor.
        Region uuidOnly = monitor.toRegion(A);
        assertNull(uuidOnly.getId2());
        assertNull(uuidOnly.getId3());
        back = monitor.toBeaconRegion(uuidOnly);
        assertEquals("Oreum#1/a", back.getIdentifier());
        assertNull(back.getMajor());
        assertNull(back.getMinor());
    }

    @Test
    public void aBeaconBecomesASightingWithItsIdentityAndSignal() {
        BeaconSighting sighting = SightingFunction.create(ProximityCalculator.create())
                .apply(beacon("65535", "2", -59, -70));
        assertEquals(UUID.fromString(UUID_1), sighting.getUuid());
        assertEquals(65535, sighting.getMajor());
        assertEquals(2, sighting.getMinor());
        assertEquals(-70, sighting.getRssi());
        assertEquals(-59, sighting.getTxPower());
        assertEquals(Proximity.Far, sighting.getProximity());
        assertTrue(sighting.getAccuracy() > 3);
    }

    @Test
    public void rangedReadingsCollapseToOnePerBeaconAndEntersOfRegionsNotStartedAreDropped() {
        AltBeaconMonitor monitor = new AltBeaconMonitor(bridge());
        Listener listener = new Listener();
        monitor.addListener(listener);
        BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        Region region = new Region("Oreum#1/a", Identifier.parse(UUID_1), null, null);

        // Two readings share major 1 and minor 1 and differ only in rssi, so the listener must get
        // two sightings, one per beacon.
        manager.getRangingNotifier().didRangeBeaconsInRegion(Arrays.asList(
                beacon("1", "1", -59, -60), beacon("1", "1", -59, -65), beacon("1", "2", -59, -60)), region);
        // The AltBeacon region converts back to a BeaconRegion equal to A.
        assertEquals(A, listener.rangedIn);
        assertEquals(2, listener.ranged.size());

        // No monitoring was started on this monitor, so the enter event is dropped.
        manager.getMonitoringNotifier().didEnterRegion(region);
        assertTrue(listener.entered.isEmpty());
    }

    private static AltBeaconBridgeService bridge() {
        Application app = RuntimeEnvironment.getApplication();
        // The BeaconService component is registered with the package manager first, so that
        // binding the BeaconManager in the bridge's onCreate can find it.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, BeaconService.class));
        return Robolectric.buildService(AltBeaconBridgeService.class).create().get();
    }

    private static Beacon beacon(String major, String minor, int txPower, int rssi) {
        return new Beacon.Builder().setId1(UUID_1).setId2(major).setId3(minor).setTxPower(txPower).setRssi(rssi).build();
    }

    private static final class Recorder implements BeaconMonitor {
        final List<String> calls = new ArrayList<>();
        /**
         * null means no call fails, since equals with null is false.
         */
        private final String failOn;

        Recorder(String failOn) {
            this.failOn = failOn;
        }

        private void record(String call) {
            calls.add(call);
            // The call is recorded before this check, so a failing call is still counted in calls.
            if (call.equals(failOn)) {
                throw new IllegalStateException(call);
            }
        }

        @Override public void startMonitoring(BeaconRegion region) { record("startMonitoring " + region.getIdentifier()); }
        @Override public void stopMonitoring(BeaconRegion region) { record("stopMonitoring " + region.getIdentifier()); }
        @Override public void startRanging(BeaconRegion region) { record("startRanging " + region.getIdentifier()); }
        @Override public void stopRanging(BeaconRegion region) { record("stopRanging " + region.getIdentifier()); }
        @Override public void addListener(BeaconListener listener) { record("addListener"); }
        @Override public void connect() { record("connect"); }
        @Override public void disconnect() { record("disconnect"); }
    }

    private static final class Listener implements BeaconListener {
        final List<BeaconRegion> entered = new ArrayList<>();
        /**
         * Replaced on each onRangeBeacons call, so it holds only the latest batch.
         */
        Set<BeaconSighting> ranged;
        BeaconRegion rangedIn;

        @Override public void onEnterRegion(BeaconRegion region) { entered.add(region); }
        @Override public void onExitRegion(BeaconRegion region) { }
        @Override public void onRangeBeacons(Set<BeaconSighting> beacons, BeaconRegion region) { ranged = beacons; rangedIn = region; }
    }
}
