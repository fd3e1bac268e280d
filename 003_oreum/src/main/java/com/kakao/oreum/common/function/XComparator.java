/*
 * Supplies Comparator-style chaining whose results stay XComparator instances, each built by
 * handing a lambda to XComparators.of. The lambdas call back into the package-private helpers
 * compareThen and compareReversed, which cast the raw arguments to T and delegate to this
 * comparator's own compare.
 */
package com.kakao.oreum.common.function;

import java.util.Comparator;

/**
 * {@link java.util.Comparator} 호환 클래스
 *
 */
public abstract class XComparator<T> implements Comparator<T> {
	/**
	 * @see java.util.Comparator#reversed()
	 */
	public final XComparator<T> reversed() {
		// The new comparator keeps a reference to this one, so changing this comparator's
		// behaviour later also changes the reversed view.
		return XComparators.of((a, b) -> compareReversed(a, b));
	}

	/**
	 * @see java.util.Comparator#thenComparing(Comparator)
	 */
	public final XComparator<T> thenComparing(Comparator<? super T> comp) {
		if (comp == null) throw new NullPointerException();
		return XComparators.of((a, b) -> compareThen(comp, a, b));
	}

	/**
	 * @see java.util.Comparator#thenComparing(java.util.function.Function)
	 */
	public final <U extends Comparable<? super U>> XComparator<T>
	thenComparing(Function<? super T, ? extends U> keyExtractor) {
		if (keyExtractor == null) throw new NullPointerException();
		// Key comparison is built first, then chained, so the key only matters on ties.
		return thenComparing(XComparators.comparing(keyExtractor));
	}

	/**
	 * @see java.util.Comparator#thenComparing(java.util.function.Function, Comparator)
	 */
	public final <U> XComparator<T>
	thenComparing(Function<? super T, ? extends U> keyExtractor, Comparator<? super U> comp) {
		if (keyExtractor == null || comp == null) throw new NullPointerException();
		return thenComparing(XComparators.comparing(keyExtractor, comp));
	}

	/**
	 * 이 비교자로 비교하고, 같으면 주어진 비교자로 비교한다.
	 */
	final int compareThen(Comparator comp, Object a, Object b) {
		int r = compare((T)a, (T)b);
		// Only a zero result from this comparator falls through to comp; for example r = -3 is
		// returned as is and comp is never called.
		return (r != 0) ? r : comp.compare(a, b);
	}

	/**
	 * 인자 순서를 뒤집어 비교한다.
	 */
	final int compareReversed(Object a, Object b) {
		// Swapping b and a flips the sign, so 5 against 2 compares as 2 against 5.
		return compare((T)b, (T)a);
	}
}
