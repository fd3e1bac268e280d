/*
 * Builds predicates over Spot as SpotFilter objects, and each static factory turns a lambda into
 * one through of(). of() returns an existing SpotFilter unchanged and wraps any other Predicate in
 * an anonymous delegate. The instance methods not, and and or build new filters fluently. The
 * static and/or take two or more predicates and evaluate them left to right with short-circuiting.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Predicates;

import javax.annotation.Nonnull;

public abstract class SpotFilter implements Predicate<Spot> {

    public static SpotFilter of(Predicate<? super Spot> spotFilter) {
        // Reusing an existing SpotFilter avoids stacking wrappers, and any other predicate is
        // delegated to through createFrom.
        return spotFilter instanceof SpotFilter ? (SpotFilter) spotFilter : createFrom(spotFilter);
    }

    private static SpotFilter createFrom(final Predicate<? super Spot> spotFilter) {
        return new SpotFilter() {
            @Override
            public boolean test(@Nonnull Spot spot) {
                return spotFilter.test(spot);
            }
        };
    }

    public static SpotFilter regions(Region... regions) {
        return of(spot -> Dot.iterable(regions).find(region -> region.equals(spot.region())).isPresent());
    }

    public static SpotFilter memberOf(Iterable<Spot> spots) {
        return of(spot -> Dot.iterable(spots).any(spot::equals));
    }

    public static SpotFilter ids(long... ids) {
        return of(spot -> Dot.iterable(ids).find(id -> id == spot.id()).isPresent());
    }

    public static SpotFilter indoor(boolean isIndoor) {
        return of(spot -> spot.indoor() == isIndoor);
    }

    public static SpotFilter movable(boolean isMovable) {
        return of(spot -> spot.movable() == isMovable);
    }

    public static SpotFilter proximity(Proximity proximity) {
        return of(spot -> spot.proximity() == proximity);
    }

    public static SpotFilter minProximity(Proximity minProximity) {
        // Compares through Proximity.compareTo, so a spot passes when its proximity sorts at or
        // after minProximity, including equal to it.
        return of(spot -> spot.proximity().compareTo(minProximity) >= 0);
    }

    public static SpotFilter maxProximity(Proximity maxProximity) {
        return of(spot -> spot.proximity().compareTo(maxProximity) <= 0);
    }

    public static SpotFilter minAccuracy(double accuracy) {
        return of(spot -> spot.accuracy() >= accuracy);
    }

    public static SpotFilter maxAccuracy(double accuracy) {
        return of(spot -> spot.accuracy() <= accuracy);
    }

    public static SpotFilter not(Predicate<? super Spot> spotFilter) {
        // Converts the argument to a SpotFilter first so that the instance not() can negate it.
        return of(spotFilter).not();
    }

    public static SpotFilter and(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>... rest) {
        // Because && short-circuits, the rest predicates are consulted only when first and second
        // both pass.
        return of(spot -> first.test(spot) && second.test(spot) && Predicates.and(rest).test(spot));
    }

    public static SpotFilter or(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>... rest) {
        return of(spot -> first.test(spot) || second.test(spot) || Predicates.or(rest).test(spot));
    }

    public static SpotFilter notNull() {
        // Unlike the other factories, this one accepts a null spot, so putting it first in and()
        // keeps later filters that call methods on spot from seeing null.
        return of(spot -> spot != null);
    }

    public final SpotFilter not() {
        return of(Predicates.not(this));
    }

    public final SpotFilter and(Predicate<? super Spot> other) {
        // test(spot) runs this filter's own predicate first, so other is evaluated only for spots
        // this filter accepts.
        return of(spot -> test(spot) && other.test(spot));
    }

    public final SpotFilter or(Predicate<? super Spot> other) {
        return of(spot -> test(spot) || other.test(spot));
    }

}
