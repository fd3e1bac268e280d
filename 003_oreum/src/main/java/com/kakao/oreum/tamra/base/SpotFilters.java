package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.XPredicate;
import com.kakao.oreum.common.function.XPredicates;
import com.kakao.oreum.collect.FluentIterable;

/**
 * A collection of functions (predicates) over {@link Spot}s.
 */
@Accessibility.Public
public final class SpotFilters {
    /**
     * Static factory holder only; no instances are made.
     */
    private SpotFilters() {
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} is in the given {@link Region}, and <b>false</b> otherwise.
     *
     * @param region the given {@link Region}
     * @return <b>true</b> if a given {@link Spot} is in the given {@link Region}, and <b>false</b> otherwise.
     */
    public static XPredicate<Spot> belongsTo(Region region) {
        // Matches by Region equality. The spot and its region must be non-null, or testing throws.
        return XPredicates.of(spot -> inRegion(region, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} is equal to one of spots in an {@link Iterable} object, and <b>false</b> otherwise.
     *
     * @param spots an {@link Iterable} of {@link Spot}s
     * @return <b>true</b> if a given {@link Spot} is equal to one of spots in an {@link Iterable} object, and <b>false</b> otherwise.
     */
    public static XPredicate<Spot> oneOf(Iterable<Spot> spots) {
        // The iterable is kept, not copied, and is walked on every test. Later changes to it
        // change what matches.
        return XPredicates.of(spot -> inIterable(spots, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s id is equal to one of long values in a long array, and <b>false</b> otherwise.
     *
     * @param ids a long array
     * @return <b>true</b> if a given {@link Spot}'s id is equal to one of long values in a long array, and <b>false</b> otherwise.
     */
    public static XPredicate<Spot> oneOf(long... ids) {
        // The array is kept by reference, so writes to it after this call change the result. Each
        // test scans the ids in order.
        return XPredicates.of(spot -> inIds(ids, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s indoor flag equals the given value
     *
     * @param indoor 'true' for indoor spot and 'false' for outdoor spot
     * @return <b>true</b> if a given {@link Spot}'s indoor flag equals the given value
     */
    public static XPredicate<Spot> indoor(boolean indoor) {
        return XPredicates.of(spot -> matchesIndoor(indoor, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s movable flag equals the given value
     *
     * @param movable 'true' for movable spot.
     * @return <b>true</b> if a given {@link Spot}'s movable flag equals the given value
     */
    public static XPredicate<Spot> movable(boolean movable) {
        return XPredicates.of(spot -> matchesMovable(movable, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s {@link Proximity} is equal to specified {@link Proximity}
     *
     * @param proximity the given {@link Proximity}
     * @return <b>true</b> if a given {@link Spot}'s {@link Proximity} is equal to specified {@link Proximity}
     */
    public static XPredicate<Spot> proximity(Proximity proximity) {
        // Exact match only. The range filters below use the order of Proximity instead.
        return XPredicates.of(spot -> proximityEquals(proximity, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s {@link Proximity} is at least the specified {@link Proximity}
     *
     * @param proximity the given {@link Proximity}
     * @return <b>true</b> if a given {@link Spot}'s {@link Proximity} is at least the specified {@link Proximity}
     */
    public static XPredicate<Spot> minProximity(Proximity proximity) {
        // Inclusive bound in Proximity's compareTo order. A spot with exactly this proximity
        // passes both this filter and maxProximity.
        return XPredicates.of(spot -> proximityAtLeast(proximity, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s {@link Proximity} is at most the specified {@link Proximity}
     *
     * @param proximity the given {@link Proximity}
     * @return <b>true</b> if a given {@link Spot}'s {@link Proximity} is at most the specified {@link Proximity}
     */
    public static XPredicate<Spot> maxProximity(Proximity proximity) {
        return XPredicates.of(spot -> proximityAtMost(proximity, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s accuracy is at least the given value
     *
     * @param value the given value
     * @return <b>true</b> if a given {@link Spot}'s accuracy is at least the given value
     */
    public static XPredicate<Spot> minAccuracy(double value) {
        // Inclusive bound. A NaN bound makes every comparison false, so no spot passes.
        return XPredicates.of(spot -> accuracyAtLeast(value, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s accuracy is at most the given value
     *
     * @param value the given value
     * @return <b>true</b> if a given {@link Spot}'s accuracy is at most the given value
     */
    public static XPredicate<Spot> maxAccuracy(double value) {
        return XPredicates.of(spot -> accuracyAtMost(value, spot));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} is not null
     *
     * @return <b>true</b> if a given {@link Spot} is not null
     */
    public static XPredicate<Spot> notNull() {
        // The other filters dereference the spot and throw on null. Test this one before them when
        // nulls can occur.
        return XPredicates.of(SpotFilters::nonNull);
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} is not null
     *
     * @param spot the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot} is not null
     */
    static boolean nonNull(Spot spot) {
        // Package-private so it can be used as a method reference inside this package.
        return spot != null;
    }

    private static boolean accuracyAtMost(double value, Spot spot) {
        // Equal values pass, so min and max with the same bound keep exactly that accuracy.
        return spot.accuracy() <= value;
    }

    private static boolean accuracyAtLeast(double value, Spot spot) {
        return spot.accuracy() >= value;
    }

    private static boolean proximityAtMost(Proximity proximity, Spot spot) {
        // Throws if the spot's proximity or the bound is null, unlike proximityEquals.
        return spot.proximity().compareTo(proximity) <= 0;
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s proximity is at least the given value
     *
     * @param proximity the given value about proximity
     * @param spot      the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot}'s proximity is at least the given value
     */
    static boolean proximityAtLeast(Proximity proximity, Spot spot) {
        return spot.proximity().compareTo(proximity) >= 0;
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} has specified Proximity
     *
     * @param proximity the given Proximity
     * @param spot      the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot} has specified Proximity
     */
    static boolean proximityEquals(Proximity proximity, Spot spot) {
        // Identity comparison, so a null on either side does not throw here.
        return spot.proximity() == proximity;
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s movable flag equals the given value
     *
     * @param movable 'true' - check the spot is movable, 'false' - check the spot is not movable
     * @param spot    the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot}'s movable flag equals the given value
     */
    private static boolean matchesMovable(boolean movable, Spot spot) {
        return spot.movable() == movable;
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s indoor flag equals the given value
     *
     * @param indoor 'true' - check the spot is indoor, 'false' - check the spot is outdoor
     * @param spot   the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot}'s indoor flag equals the given value
     */
    private static boolean matchesIndoor(boolean indoor, Spot spot) {
        return spot.indoor() == indoor;
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s id equals one of given long values
     *
     * @param ids  the given long values in an array
     * @param spot the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot}'s id equals one of given long values
     */
    private static boolean inIds(long[] ids, Spot spot) {
        // Ids reach matchesId as boxed Long values, which is why it takes Long.
        return java.util.stream.LongStream.of(ids).anyMatch(id -> matchesId(spot, id));
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s id equals the given long value
     *
     * @param spot the given {@link Spot}
     * @param id   the given long value
     * @return Returns <b>true</b> if a given {@link Spot}'s id equals the given long value
     */
    private static boolean matchesId(Spot spot, Long id) {
        // Long.equals compares by value and returns false for a null spot id instead of throwing.
        return id.equals(spot.id());
    }

    /**
     * Returns <b>true</b> if a given {@link Spot} is equal to one of spots in a given {@link Iterable}
     *
     * @param spots the given {@link Iterable} of spots
     * @param spot  the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot} is equal to one of spots in a given {@link Iterable}
     */
    private static boolean inIterable(Iterable spots, Spot spot) {
        // The spot must be non-null. A null element in the iterable simply does not match.
        return FluentIterable.from(spots).anyMatch(spot::equals);
    }

    /**
     * Returns <b>true</b> if a given {@link Spot}'s region equals the given {@link Region}
     *
     * @param region the given {@link Region}
     * @param spot   the given {@link Spot}
     * @return Returns <b>true</b> if a given {@link Spot}'s region equals the given {@link Region}
     */
    private static boolean inRegion(Region region, Spot spot) {
        return spot.region().equals(region);
    }
}
