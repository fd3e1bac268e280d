/*
 * Logs four spot visits, reads them back by period, by spot and by count, then clears them. Saving
 * runs asynchronously, so each result is awaited before it is asserted. Short sleeps between logs
 * give each history a distinct time, which makes the newest-first order deterministic.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.tamra.base.DateTime;
import com.kakao.oreum.tamra.base.History;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Proximity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void loggedSpotsAreFoundByPeriodSpotAndLimitUntilCleared() throws Exception {
        TamraTesting.serveExampleData();
        Tamra.init(TamraTesting.localConfig().onSimulation("example"));
        // The region comes from id / 100: spots 101 and 102 fall in region 1 and spot 201 in
        // region 2.
        Spot first = spot(101, "gate"), second = spot(102, "hall"), third = spot(201, "shop");

        Date before = new Date();
        // Spot 101 is logged twice, so the order is 101, 102, 101, 201 and 101 has two histories.
        for (Spot spot : new Spot[]{first, second, first, third}) {
            Tamra.logHistory(spot);
            Thread.sleep(20); // distinct save times
        }
        TamraTesting.await("four saved histories", () -> Tamra.histories(Period.lastMinutes(5)).size() == 4);
        Date after = new Date();

        List<History> all = Tamra.histories(Period.lastMinutes(5)).toList();
        // Index 0 is the last one logged (201) and index 3 the first (101).
        assertEquals(201, all.get(0).spotId()); // newest first
        assertEquals("shop", all.get(0).description());
        assertEquals(101, all.get(3).spotId());
        assertEquals("gate", all.get(3).description());
        for (History history : all) {
            // Each issue time lies within the window taken around the logging.
            assertTrue(!history.issuedAt().before(before) && !history.issuedAt().after(after));
        }

        List<History> ofFirst = Tamra.histories(first).toList();
        assertEquals(2, ofFirst.size());
        for (History history : ofFirst) {
            assertEquals(101, history.spotId());
        }

        Set<Long> latest = new HashSet<>();
        for (History history : Tamra.histories(2)) {
            latest.add(history.spotId());
        }
        // The two newest entries are 201 and the second log of 101, so the set is {101, 201}.
        assertEquals(new HashSet<>(java.util.Arrays.asList(101L, 201L)), latest);
        // Sorting those two ascending puts the older first: the second log of 101, which is
        // all.get(1) in the newest-first list.
        assertEquals(all.get(1).issuedAt(), Tamra.histories(2).orderBy((a, b) -> a.issuedAt().compareTo(b.issuedAt())).first().get().issuedAt());

        // A period from two hours to one hour before the logging contains none of the histories.
        Period past = new Period(new DateTime(before).agoInHours(2), new DateTime(before).agoInHours(1));
        assertTrue(Tamra.histories(past).isEmpty());

        Tamra.clearHistory();
        // Clearing is awaited like saving, before the other queries are checked.
        TamraTesting.await("cleared histories", () -> Tamra.histories(10).isEmpty());
        assertTrue(Tamra.histories(Period.lastMinutes(5)).isEmpty());
        assertTrue(Tamra.histories(first).isEmpty());
    }

    private static Spot spot(long id, String description) {
        // Coordinates and geohash are fixed; only the id, and the region derived from it, and the
        // description vary.
        return Spot.of(id).description(description).proximity(Proximity.Near).accuracy(1.5)
                .region(Region.of(id / 100)).latitude(33.5).longitude(126.5).geohash("wv").build();
    }
}
