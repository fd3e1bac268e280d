/*
 * Serves a signal with two beacons of region 1 at 0.5 m and 10 m and checks three results. The
 * ranged callback reports both spots with description and proximity, Tamra.spots() filters and
 * sorts them, and each spot's data arrives on the main thread. Responsive sensitivity is set at
 * init, and region 1 is started only after the cache sync.
 */
package com.kakao.oreum.tamra;

import android.os.Looper;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.ObserverSensitivity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.SpotFilters;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RangingTest {

    @Test
    public void spotsOfAnEnteredRegionReachObserversAndSpotsWithTheirData() throws Exception {
        File data = TamraTesting.serveExampleData();
        TamraTesting.write(data, "signals/example.json", "[" // beacons 101 at 0.5 m and 102 at 10 m
                + "{\"beaconId\": 101, \"accuracy\": 0.5, \"identity\": {\"uuid\": \"e2c56db5-dffb-48d2-b060-d0f5a71096e0\", \"major\": 1, \"minor\": 1, \"txPower\": -59}},"
                + "{\"beaconId\": 102, \"accuracy\": 10, \"identity\": {\"uuid\": \"e2c56db5-dffb-48d2-b060-d0f5a71096e0\", \"major\": 1, \"minor\": 2, \"txPower\": -59}}]");
        AtomicReference<NearbySpots> ranged = new AtomicReference<>();
        Tamra.addObserver(new TamraObserverAdapter() {
            @Override
            public void ranged(NearbySpots spots) {
                ranged.set(spots);
            }
        });
        Tamra.init(TamraTesting.localConfig().onSimulation("example").observerSensitivity(ObserverSensitivity.Responsive));
        TamraTesting.awaitCacheSynced();
        Tamra.startMonitoring(Region.of(1L));

        TamraTesting.await("both spots ranged", () -> ranged.get() != null && ranged.get().size() == 2);
        // ID_ORDER sorts by id; 0.5 m is reported as Immediate and 10 m as Far.
        assertEquals("[101 region one, beacon 1 Immediate, 102 region one, beacon 2 Far]",
                ranged.get().orderBy(Spot.ID_ORDER).transform(s -> s.id() + " " + s.description() + " " + s.proximity()).toString());
        TamraTesting.await("spots() holding both", () -> Tamra.spots().size() == 2);
        NearbySpots spots = Tamra.spots();
        // maxAccuracy(1.0) keeps the 0.5 m spot and drops the 10 m one.
        assertEquals(List.of(101L), List.copyOf(spots.filter(SpotFilters.maxAccuracy(1.0)).transform(Spot::id)));
        // ACCURACY_ORDER is ascending, so 0.5 comes before 10.
        assertEquals(List.of(101L, 102L), List.copyOf(spots.orderBy(Spot.ACCURACY_ORDER).transform(Spot::id)));

        Map<Long, Optional<String>> texts = new ConcurrentHashMap<>();
        for (Spot spot : spots) {
            spot.data(text -> {
                // Only main-thread deliveries are stored, so the await below also proves which
                // thread ran the callbacks.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    texts.put(spot.id(), text);
                }
            });
        }
        TamraTesting.await("both spots' data on the main thread", () -> texts.size() == 2);
        // trim ignores surrounding whitespace in the served text.
        assertEquals("Example spot 101: the entrance of example region one.", texts.get(101L).get().trim());
        assertFalse(texts.get(102L).isPresent()); // the server has no data for 102
        // Comparing against an empty list shows the errors themselves if the check fails.
        assertEquals(List.of(), Tamra.recentErrors().toList());
    }
}
