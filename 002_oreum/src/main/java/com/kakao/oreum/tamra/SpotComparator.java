/*
 * Composable comparators over Spot. Static factories either wrap a plain Comparator or compare one
 * Spot field. The instance methods reversed() and and() each return a new comparator, so orderings
 * can be chained, for example proximity().and(id()).reversed().
 */
package com.kakao.oreum.tamra;

import java.util.Comparator;

public abstract class SpotComparator implements Comparator<Spot> {

    public static SpotComparator of(final Comparator<? super Spot> comparator) {
        return new SpotComparator() {
            @Override
            public int compare(Spot lhs, Spot rhs) {
                return comparator.compare(lhs, rhs);
            }
        };
    }

    /** Spot의 정확도를 기준으로 오름차순 (정확도가 높은 순) */
    public static SpotComparator accurarcy() {
        return SpotComparator.of((lhs, rhs) -> Double.compare(lhs.accuracy(), rhs.accuracy()));
    }

    /** Spot의 근접도를 기준으로 오름차순 (근접도가 높은 순) */
    public static SpotComparator proximity() {
        // Ties on proximity are broken by accuracy, so two Near spots with accuracies 3.0 and 1.5
        // end up with the 1.5 spot first.
        return SpotComparator.of((lhs, rhs) -> lhs.proximity().compareTo(rhs.proximity())).and(accurarcy());
    }

    public static SpotComparator id() {
        // Long.compare avoids the overflow that subtracting two ids could cause.
        return SpotComparator.of((lhs, rhs) -> Long.compare(lhs.id(), rhs.id()));
    }

    /** Spot의 Region 기준으로 오름차순 */
    public static SpotComparator region() {
        // A new Region.Comparator is created for every comparison.
        return SpotComparator.of((lhs, rhs) -> new Region.Comparator().compare(lhs.region(), rhs.region()));
    }

    public static SpotComparator reversed(Comparator<? super Spot> comparator) {
        // Swapping the arguments inverts the order without negating the result, which would
        // overflow if the result were Integer.MIN_VALUE.
        return SpotComparator.of((lhs, rhs) -> comparator.compare(rhs, lhs));
    }

    public final SpotComparator reversed() {
        return reversed(this);
    }

    public final SpotComparator and(Comparator<? super Spot> other) {
        return SpotComparator.of((lhs, rhs) -> {
            // The other comparator is consulted only when this one returns zero.
            int c = compare(lhs, rhs);
            return c == 0? other.compare(lhs, rhs): c;
        });
    }

}
