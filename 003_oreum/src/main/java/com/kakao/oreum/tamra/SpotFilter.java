/*
 * Builds predicates that select Spot values. Each static factory wraps a lambda that tests one
 * spot property (region, id, indoor, movable, proximity or accuracy) or checks membership in a
 * given collection. The instance methods not, and and or combine such filters. Every result goes
 * through of(), so each combined filter is itself a SpotFilter and can be chained again.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Predicates;

import javax.annotation.Nonnull;

 public abstract class SpotFilter implements com.kakao.oreum.common.function.Predicate<Spot> {

    /**
     * An argument that is already a SpotFilter is returned unchanged instead of being wrapped a
     * second time. Any other predicate gets an anonymous delegate.
     */
    public static SpotFilter of(Predicate<? super Spot> spotFilter) {
        return spotFilter instanceof SpotFilter ? ((SpotFilter) spotFilter) : createFrom(spotFilter);
    }

    private static SpotFilter createFrom(final Predicate<? super Spot> spotFilter) {
        return new SpotFilter() {
            @Override
            public boolean test(@Nonnull Spot spot) {
                return spotFilter.test(spot);
            }
        };
    }

    public static SpotFilter regions(final Region... regions) {
        // A spot passes when one of the given regions equals its region, with equals called on the
        // region argument.
        return of(spot -> Dot.iterable(regions).find(region -> region.equals(spot.region())).isPresent());
    }

    public static SpotFilter memberOf(final Iterable<Spot> spots) {
        return of(spot -> Dot.iterable(spots).any(spot::equals));
    }

    public static SpotFilter ids(long... ids) {
        return of(spot -> Dot.iterable(ids).find(id -> id == spot.id()).isPresent());
    }

    public static SpotFilter indoor(final boolean indoor) {
        return of(spot -> spot.indoor() == indoor);
    }

    public static SpotFilter movable(final boolean movable) {
        return of(spot -> spot.movable() == movable);
    }

    public static SpotFilter proximity(final Proximity proximity) {
        return of(spot -> spot.proximity() == proximity);
    }

    public static SpotFilter minProximity(final Proximity proximity) {
        // Ordering comes from Proximity.compareTo: minProximity keeps spots at or above the level,
        // maxProximity keeps those at or below it, and an equal level passes both.
        return of(spot -> spot.proximity().compareTo(proximity) >= 0);
    }

    public static SpotFilter maxProximity(final Proximity proximity) {
        return of(spot -> spot.proximity().compareTo(proximity) <= 0);
    }

    public static SpotFilter minAccuracy(final double accuracy) {
        // Both bounds are inclusive, so minAccuracy(2.0).and(maxAccuracy(2.0)) keeps only spots
        // whose accuracy is exactly 2.0.
        return of(spot -> spot.accuracy() >= accuracy);
    }

    public static SpotFilter maxAccuracy(final double accuracy) {
        return of(spot -> spot.accuracy() <= accuracy);
    }

    public static SpotFilter not(Predicate<? super Spot> spotFilter) {
        return of(spotFilter).not();
    }

    public static SpotFilter and(final Predicate<? super Spot> first, final Predicate<? super Spot> second, final Predicate<? super Spot>... others) {
        // Evaluation stops at the first failure, so the combined predicate for others is only
        // built and tested when first and second both pass.
        return of(spot -> first.test(spot) && second.test(spot) && Predicates.and(others).test(spot));
    }

    public static SpotFilter or(final Predicate<? super Spot> first, final Predicate<? super Spot> second, final Predicate<? super Spot>... others) {
        // Evaluation stops at the first success, so others are consulted only when first and
        // second both fail.
        return of(spot -> first.test(spot) || second.test(spot) || Predicates.or(others).test(spot));
    }

    public static SpotFilter notNull() {
        // The other factories call methods on the spot, so a null spot makes them throw
        // NullPointerException. Putting notNull() first in and() stops before they run.
        return of(spot -> spot != null);
    }

    public final SpotFilter not() {
        return of(Predicates.not(this));
    }

    public final SpotFilter and(final Predicate<? super Spot> other) {
        // This filter's own test runs first, so other is consulted only when it passes.
        return of(spot -> test(spot) && other.test(spot));
    }

    public final SpotFilter or(final Predicate<? super Spot> other) {
        return of(spot -> test(spot) || other.test(spot));
    }
}
