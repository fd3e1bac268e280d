/*
 * Exercises the spot query API without Android: SpotFilters, the Spot comparators and
 * NearbySpotList's queries over three fixed spots, plus SlidingBeaconBuffer's time window. ALL
 * keeps its build order FAR, IMMEDIATE, NEAR, that is ids 3, 1, 2. Every filter result is
 * therefore expected in that order, and every orderBy result shows only the sort's effect. The
 * buffer test swaps in a clock that reads an AtomicLong, so adding to the counter moves time
 * without sleeping.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Proximity;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.SpotFilters;
import com.kakao.oreum.tamra.core.ranging.RangedBeacon;
import com.kakao.oreum.tamra.core.ranging.SlidingBeaconBuffer;
import com.kakao.oreum.tamra.nearby.NearbySpotList;

import org.junit.Test;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpotQueriesTest {

    /**
     * Ids 1 to 3 rise with distance: accuracy 0.5, 2.0 and 8.0, proximity Immediate, Near and Far.
     * Regions are 1, 1 and 2. Only NEAR is outdoor and movable.
     */
    private static final Spot IMMEDIATE = spot(1, Proximity.Immediate, 0.5, 1, true, false);
    private static final Spot NEAR = spot(2, Proximity.Near, 2.0, 1, false, true);
    private static final Spot FAR = spot(3, Proximity.Far, 8.0, 2, true, false);
    private static final NearbySpots ALL = NearbySpotList.fromSpots(FAR, IMMEDIATE, NEAR);

    @Test
    public void filtersKeepTheSpotsThatMatch() {
        // Bounds are inclusive: maxAccuracy(2.0) keeps 0.5 and 2.0, and minAccuracy(2.0) keeps 2.0
        // and 8.0. Likewise maxProximity(Near) keeps Immediate and Near, and minProximity(Near)
        // keeps Near and Far.
        assertEquals(List.of(1L, 2L), ids(ALL.filter(SpotFilters.maxAccuracy(2.0))));
        assertEquals(List.of(3L, 2L), ids(ALL.filter(SpotFilters.minAccuracy(2.0))));
        assertEquals(List.of(2L), ids(ALL.filter(SpotFilters.proximity(Proximity.Near))));
        assertEquals(List.of(1L, 2L), ids(ALL.filter(SpotFilters.maxProximity(Proximity.Near))));
        assertEquals(List.of(3L, 2L), ids(ALL.filter(SpotFilters.minProximity(Proximity.Near))));
        assertEquals(List.of(3L), ids(ALL.filter(SpotFilters.belongsTo(Region.of(2L)))));
        // oneOf accepts ids or spots, and its result follows the list's order, not the arguments':
        // oneOf(1, 3) yields 3 then 1.
        assertEquals(List.of(3L, 1L), ids(ALL.filter(SpotFilters.oneOf(1L, 3L))));
        assertEquals(List.of(2L), ids(ALL.filter(SpotFilters.oneOf(List.of(NEAR)))));
        assertEquals(List.of(2L), ids(ALL.filter(SpotFilters.indoor(false))));
        assertEquals(List.of(2L), ids(ALL.filter(SpotFilters.movable(true))));
    }

    @Test
    public void orderingsSortByTheirKeyAlsoForIdsFarApart() {
        // Accuracy and proximity both rise with id here, so each ascending sort gives 1, 2, 3, and
        // reversed accuracy gives 3, 2, 1.
        assertEquals(List.of(1L, 2L, 3L), ids(ALL.orderBy(Spot.ACCURACY_ORDER)));
        assertEquals(List.of(1L, 2L, 3L), ids(ALL.orderBy(Spot.PROXIMITY_ORDER)));
        assertEquals(List.of(3L, 2L, 1L), ids(ALL.orderBy(Spot.ACCURACY_ORDER.reversed())));
        assertEquals(List.of(1L, 2L, 3L), ids(ALL.orderBy(Spot.REGION_ORDER.thenComparing(Spot.ID_ORDER))));

        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so id and region order must
        // compare the full long values for id 1 and region 1 to sort first.
        long big = 3_000_000_000L;
        NearbySpots farApart = NearbySpotList.fromSpots(spot(big, Proximity.Near, 1.0, big, true, false), IMMEDIATE);
        assertEquals(List.of(1L, big), ids(farApart.orderBy(Spot.ID_ORDER)));
        assertEquals(List.of(1L, big), ids(farApart.orderBy(Spot.REGION_ORDER)));
    }

    @Test
    public void nearbySpotListQueries() {
        // limit, first, last and get(index) all follow list order 3, 1, 2; get(3) is one past the
        // end and yields an empty Optional.
        assertEquals(List.of(3L, 1L), ids(ALL.limit(2)));
        assertEquals(3L, ALL.first().get().id());
        assertEquals(2L, ALL.last().get().id());
        assertEquals(1L, ALL.get(1).get().id());
        assertFalse(ALL.get(3).isPresent());
        assertEquals(3, ALL.size());
        assertTrue(ALL.filter(SpotFilters.proximity(Proximity.Unknown)).isEmpty());
        assertTrue(ALL.any(SpotFilters.movable(true)));
        assertFalse(ALL.all(SpotFilters.indoor(true)));
        // index groups spots by region id and keeps list order inside each group; toMap maps each
        // spot to the value the function returns for it.
        Map<Long, Collection<Spot>> byRegion = ALL.index(s -> s.region().id());
        assertEquals(List.of(FAR), List.copyOf(byRegion.get(2L)));
        assertEquals(List.of(IMMEDIATE, NEAR), List.copyOf(byRegion.get(1L)));
        assertEquals(Proximity.Far, ALL.toMap(Spot::proximity).get(FAR));
    }

    @Test
    public void bufferReportsABeaconSeenOftenEnoughWithinTheWindowOnly() {
        // The clock starts at 10,000 ms, and the buffer gets a 5000 ms window and a count of 3,
        // which the steps below show to be the minimum sightings before a beacon is reported.
        AtomicLong now = new AtomicLong(10_000);
        SlidingBeaconBuffer buffer = new SlidingBeaconBuffer(new SystemClock() {
            @Override
            public Date now() {
                return new Date(now.get());
            }
        }, 5000, 3);
        BeaconRegion region = BeaconRegion.of("Oreum#1/one", UUID.randomUUID());
        // Two sightings at 10,000 are one short of three, so nothing is reported yet.
        buffer.add(List.of(sighting(region, -60, now.get()), sighting(region, -62, now.get())));
        assertTrue(buffer.snapshot().isEmpty());

        now.addAndGet(1000);
        // A third sighting at 11,000 makes three: RSSI is reported as (-60 - 62 - 64) / 3 = -62,
        // and the time as the earliest, 10,000.
        buffer.add(List.of(sighting(region, -64, now.get())));
        Collection<RangedBeacon> seen = buffer.snapshot();
        assertEquals(1, seen.size());
        assertEquals(-62, seen.iterator().next().getBeacon().getRssi()); // the average
        assertEquals(10_000, seen.iterator().next().getRangedAt().getTime()); // the earliest

        // At 15,001 the two sightings from 10,000 are 5001 ms old, outside the 5000 ms window,
        // which leaves one sighting, below three.
        now.addAndGet(4001); // the first two fall out of the window
        assertTrue(buffer.snapshot().isEmpty());
    }

    /**
     * Every sighting shares the region's UUID, major and minor, so they are all one beacon; only
     * RSSI and time vary per call.
     */
    private static RangedBeacon sighting(BeaconRegion region, int rssi, long at) {
        return new RangedBeacon(region, new BeaconSighting(region.getProximityUuid(), 1, 1, com.kakao.oreum.infra.beacon.Proximity.Near, 1.0, rssi, -59), new Date(at));
    }

    /**
     * Location fields are fixed; only the arguments differ between spots.
     */
    private static Spot spot(long id, Proximity proximity, double accuracy, long regionId, boolean indoor, boolean movable) {
        return Spot.of(id).description("spot " + id).proximity(proximity).accuracy(accuracy).region(Region.of(regionId))
                .indoor(indoor).movable(movable).latitude(33.5).longitude(126.5).geohash("wvcu4z").build();
    }

    /**
     * Reduces a result to its ids in current list order, so List.equals checks both membership and
     * order.
     */
    private static List<Long> ids(NearbySpots spots) {
        return List.copyOf(spots.transform(Spot::id));
    }
}
