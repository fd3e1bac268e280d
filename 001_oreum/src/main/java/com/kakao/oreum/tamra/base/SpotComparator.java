package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

import java.util.Comparator;

/**
 * A {@link Comparator} to compare two {@link Spot spots}.
 */
@Accessibility.Public
@Deprecated
public abstract class SpotComparator implements Comparator<Spot> {

    /**
     * Always creates a new wrapper, even when the argument is already a SpotComparator.
     */
    public static SpotComparator of(Comparator<? super Spot> comparator) {
        return new SpotComparator() {
            @Override
            public int compare(Spot left, Spot right) {
                return comparator.compare(left, right);
            }
        };
    }

    public static SpotComparator accurarcy() {
        return SpotComparator.of(SpotComparator::compareAccuracy);
    }

    public static SpotComparator proximity() {
        // Ties in proximity are broken by accuracy, so spots with equal proximity come out in
        // ascending accuracy order.
        return SpotComparator.of(SpotComparator::compareProximity).and(accurarcy());
    }

    public static SpotComparator id() {
        return SpotComparator.of(SpotComparator::compareId);
    }

    public static SpotComparator region() {
        return SpotComparator.of(SpotComparator::compareRegion);
    }

    public static SpotComparator reversed(Comparator<? super Spot> comparator) {
        // Reverses by swapping the arguments rather than negating the result, so a result of
        // Integer.MIN_VALUE cannot overflow on negation.
        return SpotComparator.of((left, right) -> reverseCompare(comparator, left, right));
    }

    /**
     * Returns a instance of {@link SpotComparator} that compare by reversed order as this {@link SpotComparator}.
     *
     * @return a instance of {@link SpotComparator} that compare by reversed order as this {@link SpotComparator}.
     */
    public final SpotComparator reversed() {
        return SpotComparator.reversed(this);
    }

    /**
     * Returns a instance of {@link SpotComparator} that compare by this and then compare by {@code other} in order.
     *
     * @param other The {@link Comparator} used to compare if this do not distinct two instance.
     *
     * @return a instance of {@link SpotComparator} that compare by this and then compare by {@code other} in order.
     */
    public final SpotComparator and(Comparator<? super Spot> other) {
        return SpotComparator.of((left, right) -> compareThen(other, left, right));
    }

    final int compareThen(Comparator<? super Spot> other, Spot left, Spot right) {
        int comparison = compare(left, right);
        // The other comparator is called only when this one returns 0, so a chain stops at the
        // first non-zero result.
        return (comparison == 0) ? other.compare(left, right) : comparison;
    }

    static int reverseCompare(Comparator<? super Spot> comparator, Spot left, Spot right) {
        return comparator.compare(right, left);
    }

    static int compareRegion(Spot s0, Spot s1) {
        return Region.ID_ORDER.compare(s0.region(), s1.region());
    }

    static int compareId(Spot left, Spot right) {
        return Long.compare(left.id(), right.id());
    }

    static int compareProximity(Spot o0, Spot o1) {
        return o0.proximity().compareTo(o1.proximity());
    }

    static int compareAccuracy(Spot o0, Spot o1) {
        // Double.compare orders NaN above every other value and -0.0 below 0.0, which the < and >
        // operators do not.
        return Double.compare(o0.accuracy(), o1.accuracy());
    }
}
