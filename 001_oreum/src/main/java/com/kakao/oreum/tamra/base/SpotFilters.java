/*
 * Static factories that turn a region, a set of spots or ids, indoor and movable flags, a
 * proximity or an accuracy bound into XPredicate<Spot> tests, each built by wrapping a lambda in
 * XPredicates.of. The private constructor blocks instances.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.XPredicate;
import com.kakao.oreum.common.function.XPredicates;
import com.kakao.oreum.ox.collection.OxIterable;

@Accessibility.Public
public final class SpotFilters {
    private SpotFilters() {}
    
    public static XPredicate<Spot> belongsTo(Region region) {
        return XPredicates.of(spot -> spot.region().equals(region));
    }
    
    public static XPredicate<Spot> oneOf(Iterable<Spot> spots) {
        // The iterable is walked again on every test, so the cost grows with its size; an empty
        // iterable matches nothing.
        return XPredicates.of(spot -> OxIterable.from(spots).any(spot :: equals));
    }
    
    public static XPredicate<Spot> oneOf(long... ids) {
        // With no ids given, no spot matches.
        return XPredicates.of(spot -> OxIterable.from(ids).any(id -> id.equals(spot.id())));
    }
    
    public static XPredicate<Spot> indoor(boolean isIndoor) {
        return XPredicates.of(spot -> spot.indoor() == isIndoor);
    }
    
    public static XPredicate<Spot> movable(boolean isMovable) {
        return XPredicates.of(spot -> spot.movable() == isMovable);
    }
    
    public static XPredicate<Spot> proximity(Proximity proximity) {
        return XPredicates.of(spot -> spot.proximity() == proximity);
    }
    
    public static XPredicate<Spot> minProximity(Proximity minProximity) {
        // This passes spots whose proximity compares at or above the bound under Proximity's own
        // ordering.
        return XPredicates.of(spot -> spot.proximity().compareTo(minProximity) >= 0);
    }
    
    public static XPredicate<Spot> maxProximity(Proximity maxProximity) {
        return XPredicates.of(spot -> spot.proximity().compareTo(maxProximity) <= 0);
    }
    
    public static XPredicate<Spot> minAccuracy(double accuracy) {
        // Both accuracy bounds are inclusive: an accuracy of 2.0 passes minAccuracy(2.0) and
        // maxAccuracy(2.0).
        return XPredicates.of(spot -> spot.accuracy() >= accuracy);
    }
    
    public static XPredicate<Spot> maxAccuracy(double accuracy) {
        return XPredicates.of(spot -> spot.accuracy() <= accuracy);
    }
    
    public static XPredicate<Spot> notNull() {
        // The other predicates here call methods on the spot, so a null spot would throw in them.
        return XPredicates.of(s -> s != null);
    }
}
