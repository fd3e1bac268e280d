/*
 * Checks the utility layer by example: view chains over a changing list, failed calls routed to an
 * error handler, date text order and round trip, day and year offsets, and log-level thresholds.
 * Each test builds its own inputs and shares no state.
 */
package com.kakao.oreum.collect;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.log.LogLevel;
import com.kakao.oreum.tamra.base.DateTime;
import com.kakao.oreum.task.ErrorHandler;
import com.kakao.oreum.task.Tasks;

import org.junit.Test;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the shared utility layer that the SDK's jobs rest on.
 */
public class UtilityLayerTest {

    @Test
    public void fluentQueriesAreViewsOfTheirSource() {
        List<Integer> live = new ArrayList<>(Arrays.asList(5, 1, 4));
        // [5,1,4] filters to [5,4], sorts to [4,5], and limit 2 keeps both.
        FluentIterable<Integer> top2 = FluentIterable.from(live).filter(i -> i > 1).sorted(Integer::compare).limit(2);
        assertEquals(Arrays.asList(4, 5), top2.toList());
        live.add(2);
        // After adding 2 the chain reruns: [5,1,4,2] filters to [5,4,2], sorts to [2,4,5], and
        // limit keeps [2,4].
        assertEquals(Arrays.asList(2, 4), top2.toList());
        // first follows source order, not the sorted view above, so it is 5.
        assertEquals(Optional.of(5), FluentIterable.from(live).first());
        // Index 4 is one past the end of the four elements, so the result is empty.
        assertFalse(FluentIterable.from(live).get(4).isPresent());
        Map<Boolean, Collection<Integer>> byParity = FluentIterable.from(live).index(i -> i % 2 == 0);
        assertEquals(Arrays.asList(4, 2), byParity.get(true));
        assertEquals("5&1&4&2", FluentIterable.from(live).join("&"));
        // 0+5+1+4+2 = 12.
        assertEquals(Integer.valueOf(12), FluentIterable.from(live).fold((sum, i) -> sum + i, 0));
    }

    @Test
    public void failedCallIsEmptyAndGoesToTheHandler() {
        final List<Exception> handled = new ArrayList<>();
        ErrorHandler handler = handled::add;
        assertEquals(Optional.of("ok"), Tasks.call(() -> "ok", handler));
        IllegalStateException failure = new IllegalStateException();
        // The call yields empty, and the thrown exception reaches the handler as the same object,
        // which assertSame checks below.
        assertFalse(Tasks.call(() -> { throw failure; }, handler).isPresent());
        assertEquals(1, handled.size());
        assertSame(failure, handled.get(0));
    }

    @Test
    public void dateTextSortsInTimeOrderAndReadsBack() throws Exception {
        DateFormat format = new DefaultDateFormat();
        Date earlier = new Date(1_000_000_000_000L);
        Date later = new Date(1_999_999_999_999L);
        // Dates at 1,000,000,000,000 ms and 1,999,999,999,999 ms after the epoch must compare the
        // same way as text.
        assertTrue(format.format(earlier).compareTo(format.format(later)) < 0);
        // Milliseconds are part of the pattern, so the round trip gives back the exact Date.
        assertEquals(later, format.parse(format.format(later)));
    }

    @Test
    public void longPeriodsDoNotOverflow() {
        Date now = new Date();
        Date monthAgo = new DateTime(now).agoInDays(30).getTime();
        // 30 days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the difference
        // only comes out right if it is computed in long.
        assertEquals(30L * 24 * 60 * 60 * 1000, now.getTime() - monthAgo.getTime());
        assertTrue(new DateTime(now).agoInYears(1).getTime().before(monthAgo));
    }

    @Test
    public void levelThresholdAllowsItselfAndAbove() {
        assertTrue(LogLevel.WARN.allows(LogLevel.ERROR));
        assertTrue(LogLevel.WARN.allows(LogLevel.WARN));
        assertFalse(LogLevel.WARN.allows(LogLevel.INFO));
    }
}
