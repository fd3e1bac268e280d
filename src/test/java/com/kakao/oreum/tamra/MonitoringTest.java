/*
 * Switches the simulated signal file between region 1's beacons and an empty list to produce enter
 * and exit events. It checks that the events stop while region 1 is stopped and resume when it is
 * started again. Region 2 stays monitored throughout, so simulation keeps polling while region 1
 * is off.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    @Test
    public void enterAndExitOfAMonitoredRegionReachObserversUntilItIsStopped() throws Exception {
        File data = TamraTesting.serveExampleData();
        // The original content is kept so it can be written back whenever region 1's beacons
        // should be visible.
        String regionOneSignal = TamraTesting.read(data, "signals/example.json"); // beacons 101 and 102 of region 1
        // Emptied before init, so no enter can happen before the test writes the beacons back.
        TamraTesting.write(data, "signals/example.json", "[]");
        List<String> events = new CopyOnWriteArrayList<>();
        Tamra.addObserver(new TamraObserverAdapter() {
            @Override
            public void didEnter(Region region) {
                events.add("enter " + region.id());
            }

            @Override
            public void didExit(Region region) {
                events.add("exit " + region.id());
            }
        });
        Tamra.init(TamraTesting.localConfig().onSimulation("example"));
        TamraTesting.awaitCacheSynced();

        Tamra.startMonitoring(Region.of(1L));
        Tamra.startMonitoring(Region.of(2L));
        assertEquals(Set.of(Region.of(1L), Region.of(2L)), Set.copyOf(Tamra.monitoringRegions()));

        TamraTesting.write(data, "signals/example.json", regionOneSignal);
        TamraTesting.await("enter of region 1", () -> events.contains("enter 1"));
        TamraTesting.write(data, "signals/example.json", "[]");
        TamraTesting.await("exit of region 1", () -> events.contains("exit 1"));

        Tamra.stopMonitoring(Region.of(1L));
        assertEquals(Set.of(Region.of(2L)), Set.copyOf(Tamra.monitoringRegions()));
        // The beacons are visible again while region 1 is stopped, so no event may follow.
        TamraTesting.write(data, "signals/example.json", regionOneSignal);
        Thread.sleep(2000); // several 450 ms polls; region 2 is still monitored, so polling goes on
        TamraTesting.await("idle", () -> true);
        // The list is unchanged: the visible beacons of the stopped region produced nothing.
        assertEquals(List.of("enter 1", "exit 1"), events);

        // monitored again, and again after a stop while inside: each start enters anew
        Tamra.startMonitoring(Region.of(1L));
        TamraTesting.await("enter of region 1 monitored again", () -> events.size() == 3);
        Tamra.stopMonitoring(Region.of(1L));
        Tamra.startMonitoring(Region.of(1L));
        TamraTesting.await("enter after a stop inside", () -> events.size() == 4);
        // Every start yields an enter even though the beacons never left; a stop while inside
        // gives no exit.
        assertEquals(List.of("enter 1", "exit 1", "enter 1", "enter 1"), events);
        assertTrue(Tamra.recentErrors().isEmpty());
    }
}
