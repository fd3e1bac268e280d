/*
 * Checks DefaultHistoryRepository's period and latest queries against a HistoryStore in
 * Robolectric's database. The repository's clock returns the mutable now field, so save() sets now
 * before each save and every history gets exactly the chosen millisecond as its issue time.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.infra.cache.HistoryStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.DateTime;
import com.kakao.oreum.tamra.base.History;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Proximity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * The clock below reads this field at each save; it is not final so that save() can move it.
     */
    private Date now = new Date();
    private final DefaultHistoryRepository repository = new DefaultHistoryRepository(
            new HistoryStore(new TamraDbHelper(RuntimeEnvironment.getApplication()), new DefaultDateFormat()),
            new SystemClock() {
                @Override
                public Date now() {
                    return now;
                }
            });

    @Test
    public void periodIncludesItsStartAndExcludesItsEnd() {
        // Four histories sit at from - 1, from, to - 1 and to, around a 60,001 ms period. Only
        // from and to - 1 fall inside, showing that the start is included and the end excluded.
        long from = Instant.parse("2016-05-04T09:59:59.999Z").toEpochMilli(), to = from + 60_001;
        for (long t : new long[]{from - 1, from, to - 1, to}) {
            save(t);
        }

        List<History> found = repository.findByPeriod(new Period(new DateTime(new Date(from)), new DateTime(new Date(to)))).toList();

        // Results come newest first, so to - 1 precedes from.
        assertEquals(Arrays.asList(new Date(to - 1), new Date(from)), Arrays.asList(found.get(0).issuedAt(), found.get(1).issuedAt()));
        assertEquals(2, found.size());
    }

    @Test
    public void latestTakesTheNewestByTimeNotByInsertOrder() {
        long t = Instant.parse("2016-05-04T09:59:59.999Z").toEpochMilli();
        // Saved out of time order (t + 1, a day earlier, t, t - 1): the first two inserted and the
        // last two inserted both differ from the two newest, t + 1 and t.
        for (long at : new long[]{t + 1, t - 86_400_000L, t, t - 1}) {
            save(at);
        }

        // Collected into a set, so only which two come back is checked, not their order.
        Set<Date> latest = new HashSet<>();
        for (History history : repository.findLatest(2)) {
            latest.add(history.issuedAt());
        }

        assertEquals(new HashSet<>(Arrays.asList(new Date(t + 1), new Date(t))), latest);
        // A limit above the stored count returns all four.
        assertEquals(4, repository.findLatest(10).size());
    }

    /**
     * The same spot is saved every time; only the issue time, taken from now, varies.
     */
    private void save(long at) {
        now = new Date(at);
        repository.save(Spot.of(101).description("gate").proximity(Proximity.Near).accuracy(1.5)
                .region(Region.of(1)).latitude(33.5).longitude(126.5).geohash("wv").build());
    }
}
