/*
 * Builds Spot orderings from comparators and lambdas: of wraps any comparator, factories order by
 * accuracy, proximity, id or region, and and/reversed combine orderings into new ones.
 */
package com.kakao.oreum.tamra;

import java.util.Comparator;

public abstract class SpotComparator implements Comparator<Spot> {

	public static SpotComparator of(Comparator<? super Spot> comparator) {
		return new SpotComparator() {
			@Override public int compare(Spot lhs, Spot rhs) {
				return comparator.compare(lhs, rhs);
			}
		};
	}
	
	public static SpotComparator accurarcy() {
		return of((Spot lhs, Spot rhs) -> Double.compare(lhs.accuracy(), rhs.accuracy()));
	}
	
	public static SpotComparator proximity() {
		// Spots with equal proximity are then ordered by accuracy, smaller first.
		return of((Spot lhs, Spot rhs) -> lhs.proximity().compareTo(rhs.proximity())).and(accurarcy());
	}
	
	public static SpotComparator id() {
		return of((Spot lhs, Spot rhs) -> Long.compare(lhs.id(), rhs.id()));
	}
	
	public static SpotComparator region() {
		return of((Spot lhs, Spot rhs) -> new Region.Comparator().compare(lhs.region(), rhs.region()));
	}
	
	public static SpotComparator reversed(Comparator<? super Spot> comparator) {
		return of((Spot lhs, Spot rhs) -> comparator.compare(rhs, lhs));
	}

	public final SpotComparator reversed() {
		return reversed(this);
	}
	
	public final SpotComparator and(Comparator<? super Spot> other) {
		return of((Spot lhs, Spot rhs) -> {
			int c = compare(lhs, rhs);
			// Consults other only on a tie: spots with equal proximity and accuracies 1.0 and 2.0
			// compare as negative.
			return c == 0 ? other.compare(lhs, rhs) : c;
		});
	}
	
}
