/*
 * Builds Predicate combinators and basic tests such as equality, membership, type and non-null
 * checks. Each returns a lambda that captures its arguments and evaluates them only when tested.
 */
package com.kakao.oreum.dotz.function;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.dotz.collection.Sets;

import java.util.Collection;

public final class Predicates {

    private Predicates() {
    }

    /**
     * Stops at the first failing predicate; with no predicates the result is true.
     */
    public static <T> Predicate<T> and( Predicate<? super T> ... predicates ) {
        return t -> {
            for (Predicate p: predicates) {
                if ( ! p.test(t) ) return false;
            }
            return true;
        };
    }

    /**
     * Stops at the first passing predicate; with no predicates the result is false.
     */
    public static <T> Predicate<T> or( Predicate<? super T> ... predicates ) {
        return t -> {
            for (Predicate p: predicates) {
                if ( p.test(t) ) return true;
            }
            return false;
        };
    }

    public static <T> Predicate<T> not( Predicate<? super T> predicate ) {
        return t -> ! predicate.test(t);
    }

    public static <T> Predicate<T> equalTo( T object ) {
        return t -> {
            // Two nulls are equal, and exactly one null is not equal.
            if ( t == null && object == null ) {
                return true;
            } else if ( t != null) {
                // Requires equals to hold in both directions, so a value whose equals is not
                // symmetric with object counts as unequal.
                if (object != null && t.equals(object) && object.equals(t))
                    return true;
                else
                    return false;
            } else // t is null and object is not
                return false;
        };
    }

    public static <T> Predicate<T> memberOf( Collection<T> collection ) {
        return t -> collection.contains(t);
    }

    /**
     * The array is turned into a set via Sets.hashSet, and membership is then checked with that
     * set's contains.
     */
    public static <T> Predicate<T> memberOf( T... arr ) {
        return memberOf( Sets.hashSet(arr) );
    }

    public static <T> Predicate<T> instanceOf( Class klass ) {
        // Null never matches; isAssignableFrom lets subclasses and implementations of klass match
        // too.
        return t -> t != null && klass.isAssignableFrom(t.getClass() );
    }

    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> notNull() {
        return t -> t != null;
    }
}
