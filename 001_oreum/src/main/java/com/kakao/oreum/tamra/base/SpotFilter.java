/*
 * Builds predicates over Spot for region, membership, id, indoor and movable flags, proximity and
 * accuracy bounds, and combines them with not, and and or. Every factory passes a lambda through
 * of, which returns an existing SpotFilter unchanged or wraps the predicate in an anonymous
 * subclass, so each result can be chained with the instance combinators. The instance and/or
 * evaluate this filter first and short-circuit, so notNull().and(x) keeps a null spot from ever
 * reaching x, whose attribute tests dereference the spot.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.ox.collection.OxIterable;
import com.kakao.oreum.ox.function.Predicates;

/**
 * A {@link Predicate} to test a {@link Spot spot} by various conditions.
 */
@Accessibility.Public
public abstract class SpotFilter implements Predicate<Spot> {

    /**
     * A predicate that is already a SpotFilter is returned as is, so repeated of calls never stack
     * wrapper layers.
     */
    public static SpotFilter of(Predicate<? super Spot> filter) {
        return filter instanceof SpotFilter ? (SpotFilter) filter : wrap(filter);
    }

    private static SpotFilter wrap(Predicate<? super Spot> filter) {
        return new SpotFilter(){
            @Override
            public boolean test(@Nonnull Spot input) {
                return filter.test(input);
            }
        };
    }

    /**
     * Matching is done in regionEquals by calling equals on each listed region with the spot's
     * region, and the first hit ends the search.
     */
    public static SpotFilter regions(Region... regions) {
        return of(instance->regionIn(regions, instance));
    }

    /**
     * The members iterable is captured and read again on every test, so later changes to it change
     * what this filter accepts; membership is decided by the spot's equals.
     */
    public static SpotFilter memberOf(Iterable<Spot> members) {
        return of(instance->containedIn(members, instance));
    }

    /**
     * Each listed id is compared to the spot's id in idEquals as a Long, so a spot passes when any
     * element equals its id.
     */
    public static SpotFilter ids(long... ids) {
        return of(instance->idIn(ids, instance));
    }

    public static SpotFilter indoor(boolean indoor) {
        return of(instance->indoorIs(indoor, instance));
    }

    public static SpotFilter movable(boolean movable) {
        return of(instance->movableIs(movable, instance));
    }

    public static SpotFilter proximity(Proximity proximity) {
        return of(instance->proximityEquals(proximity, instance));
    }

    /**
     * At least means compareTo returns zero or more, so a spot whose proximity equals minProximity
     * passes and the order is whatever Proximity's compareTo defines.
     */
    public static SpotFilter minProximity(Proximity minProximity) {
        return of(instance->proximityAtLeast(minProximity, instance));
    }

    /**
     * At most means compareTo returns zero or less, so maxProximity itself is included.
     */
    public static SpotFilter maxProximity(Proximity maxProximity) {
        return of(instance->proximityAtMost(maxProximity, instance));
    }

    /**
     * Both accuracy bounds are inclusive, and since every comparison with NaN is false, a spot
     * with NaN accuracy fails both minAccuracy and maxAccuracy.
     */
    public static SpotFilter minAccuracy(double minAccuracy) {
        return of(instance->accuracyAtLeast(minAccuracy, instance));
    }

    public static SpotFilter maxAccuracy(double maxAccuracy) {
        return of(instance->accuracyAtMost(maxAccuracy, instance));
    }

    public static SpotFilter not(Predicate<? super Spot> filter) {
        return of(filter).not();
    }

    /**
     * first and second are tested in order with short-circuiting; the others array is handed to
     * Predicates.and only after both accept.
     */
    public static SpotFilter and(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>... others) {
        return of(instance->allMatch(first, second, others, instance));
    }

    /**
     * others is consulted through Predicates.or only when both first and second reject the spot.
     */
    public static SpotFilter or(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>... others) {
        return of(instance->anyMatch(first, second, others, instance));
    }

    public static SpotFilter notNull() {
        return of(SpotFilter::isNotNull);
    }

    /**
     * Returns a instance of {@link SpotFilter} that accepts the {@link Spot spots} this filter rejects.
     *
     * @return A instance of {@link SpotFilter} that negates this filter.
     */
    public final SpotFilter not() {
        // Negation is delegated to Predicates.not and then passed through of to regain the
        // SpotFilter chaining methods.
        return SpotFilter.of(Predicates.not(this));
    }

    public final SpotFilter and(Predicate<? super Spot> other) {
        // This filter is tested first; other runs only when this one accepts.
        return SpotFilter.of(instance->andWith(other, instance));
    }

    public final SpotFilter or(Predicate<? super Spot> other) {
        // other runs only when this filter rejects, so it never sees spots this filter already
        // accepted.
        return SpotFilter.of(instance->orWith(other, instance));
    }

    final boolean orWith(Predicate<? super Spot> other, Spot input) {
        return test(input) || other.test(input);
    }

    private boolean andWith(Predicate<? super Spot> other, Spot input) {
        return test(input) && other.test(input);
    }

    static boolean isNotNull(Spot s) {
        return s != null;
    }

    static boolean anyMatch(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>[] others, Spot instance) {
        return first.test(instance) || second.test(instance) || Predicates.or(others).test(instance);
    }

    static boolean allMatch(Predicate<? super Spot> first, Predicate<? super Spot> second, Predicate<? super Spot>[] others, Spot instance) {
        return first.test(instance) && second.test(instance) && Predicates.and(others).test(instance);
    }

    private static boolean accuracyAtMost(double maxAccuracy, Spot instance) {
        return instance.accuracy() <= maxAccuracy;
    }

    private static boolean accuracyAtLeast(double minAccuracy, Spot instance) {
        return instance.accuracy() >= minAccuracy;
    }

    private static boolean proximityAtMost(Proximity maxProximity, Spot instance) {
        return instance.proximity().compareTo(maxProximity) <= 0;
    }

    static boolean proximityAtLeast(Proximity minProximity, Spot instance) {
        return instance.proximity().compareTo(minProximity) >= 0;
    }

    static boolean proximityEquals(Proximity proximity, Spot instance) {
        return instance.proximity() == proximity;
    }

    private static boolean movableIs(boolean movable, Spot instance) {
        return instance.movable() == movable;
    }

    private static boolean indoorIs(boolean indoor, Spot instance) {
        return instance.indoor() == indoor;
    }

    private static boolean idIn(long[] ids, Spot instance) {
        return OxIterable.from(ids).find(id->idEquals(instance, id)).isPresent();
    }

    private static boolean idEquals(Spot instance, Long id) {
        return id.equals(instance.id());
    }

    private static boolean containedIn(Iterable<Spot> members, Spot instance) {
        // The method reference instance::equals evaluates instance immediately, so a null spot
        // throws here rather than matching nothing.
        return OxIterable.from(members).any(instance::equals);
    }

    private static boolean regionIn(Region[] regions, Spot instance) {
        return OxIterable.from(regions).find(region->regionEquals(instance, region)).isPresent();
    }

    private static boolean regionEquals(Spot instance, Region region) {
        return region.equals(instance.region());
    }
}
