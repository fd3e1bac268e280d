/*
 * Checks which startMonitoring calls take effect. Regions started before the cache sync are listed
 * but bring no events; region 1 started again after the sync does bring an enter. Two observer
 * cases are also covered: one removed before init hears nothing, and one added from a background
 * thread gets its callback off the main looper.
 */
package com.kakao.oreum.tamra;

import android.os.Looper;

import com.kakao.oreum.infra.cache.BeaconStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.time.SystemClock;

import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitoringRulesTest {

    @Test
    public void unsyncedAndUnknownRegionsAreListedButOnlySyncedOnesStartedAfterTheSyncBringEvents() throws Exception {
        TamraTesting.serveExampleData(); // the example device sees beacons of region 1
        List<String> kept = new CopyOnWriteArrayList<>();
        List<String> removed = new CopyOnWriteArrayList<>();
        List<String> fromBackground = new CopyOnWriteArrayList<>();
        Tamra.addObserver(recorder(kept));
        TamraObserver gone = recorder(removed);
        Tamra.addObserver(gone);
        Tamra.removeObserver(gone);
        // Joined before init so that the registration from the other thread has finished.
        Thread adder = new Thread(() -> Tamra.addObserver(recorder(fromBackground)));
        adder.start();
        adder.join();
        Tamra.init(TamraTesting.localConfig().onSimulation("example"));

        // started before the cache sync: listed, but never handed to the simulator
        Tamra.startMonitoring(Region.of(1L));
        Tamra.startMonitoring(Region.of(99L));
        assertEquals(Set.of(Region.of(1L), Region.of(99L)), Set.copyOf(Tamra.monitoringRegions()));
        TamraTesting.awaitCacheSynced();
        // Long enough for an enter to appear if the early starts had reached the simulator.
        Thread.sleep(1500);
        TamraTesting.await("idle", () -> true);
        assertTrue(kept.isEmpty());
        // the synced beacon reads back from the cache with its type
        BeaconStore cache = new BeaconStore(new TamraDbHelper(RuntimeEnvironment.getApplication()), new SystemClock());
        // A BeaconStore opened over the same database reads the synced beacon 101 back.
        assertEquals("FIXED", cache.findById(101L).getBeaconType());

        // started again once synced, the region is monitored; the removed observer hears nothing
        Tamra.startMonitoring(Region.of(1L));
        TamraTesting.await("enter of region 1", () -> !kept.isEmpty() && !fromBackground.isEmpty());
        assertEquals(List.of("enter 1 on main"), kept);
        // The observer added from the background thread is called off the main looper, while the
        // other is called on it.
        assertEquals(List.of("enter 1 off main"), fromBackground);
        assertTrue(removed.isEmpty());

        Tamra.stopMonitoring(Region.of(99L));
        // Region 99, never synced, is removed from the list like any other region.
        assertEquals(Set.of(Region.of(1L)), Set.copyOf(Tamra.monitoringRegions()));
        assertTrue(Tamra.recentErrors().isEmpty());
    }

    private static TamraObserver recorder(List<String> events) {
        return new TamraObserverAdapter() {
            @Override
            public void didEnter(Region region) {
                // The tag records which thread delivered the callback.
                events.add("enter " + region.id() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
            }
        };
    }
}
