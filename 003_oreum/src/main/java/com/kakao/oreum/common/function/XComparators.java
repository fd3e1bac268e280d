/*
 * Static factories that build XComparator instances, all routed through of, which wraps any
 * Comparator in an anonymous XComparator subclass. Each public factory passes of a lambda that
 * calls one of the package-private static helpers at the bottom, using raw types so one helper
 * serves every generic signature. The null checks run when the comparator is built, so a bad
 * argument fails there rather than during a sort.
 */
package com.kakao.oreum.common.function;

import java.util.Comparator;

/**
 * {@link java.util.Comparator} 정적 메소드 호환 클래스
 *
 */
public final class XComparators {
	private XComparators() {
	}

	/**
	 * 주어진 Comparator를 활용하여 XComparator 객체 생성
	 *
	 * @param comp 비교자
	 * @return XComparator 비교자
	 */
	public static <T> XComparator<T> of(Comparator<? super T> comp) {
		if (comp == null)
			throw new NullPointerException();
		// The anonymous subclass holds comp and forwards every compare call to it unchanged.
		return new XComparator<T>() {
			@Override
			public int compare(T a, T b) {
				return comp.compare(a, b);
			}
		};
	}

	/**
	 * @see java.util.Comparator#naturalOrder()
	 */
	public static <T extends Comparable<? super T>> XComparator<T> naturalOrder() {
		return XComparators.of((a, b) -> compareNatural(a, b));
	}

	/**
	 * @see java.util.Comparator#comparing(java.util.function.Function)
	 */
	public static <T, U extends Comparable<? super U>> XComparator<T>
	comparing(Function<? super T, ? extends U> keyExtractor) {
		if (keyExtractor == null) throw new NullPointerException();
		// Each comparison calls keyExtractor twice, once per argument, so the keys are computed
		// again for every comparison.
		return of((a,b) -> compareKeys(keyExtractor, a, b));
	}

	/**
	 * @see java.util.Comparator#comparing(java.util.function.Function, Comparator)
	 */
	public static <T, U> XComparator<T>
	comparing(Function<? super T, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
		if (keyExtractor == null
		 || keyComparator == null)
			throw new NullPointerException();

		return of((a, b) -> compareByKey(keyComparator, keyExtractor, a, b));
	}

	/**
	 * @see java.util.Comparator#nullsFirst(Comparator)
	 */
	public static <T> XComparator<T> nullsFirst(Comparator<? super T> comp) {
		return of((a, b) -> compareNullsFirst(comp, a, b));
	}

	/**
	 * @see java.util.Comparator#nullsLast(Comparator)
	 */
	public static <T> XComparator<T> nullsLast(Comparator<? super T> comp) {
		return of((a, b) -> compareNullsLast(comp, a, b));
	}

	/**
	 * @see java.util.Collections#reverseOrder(Comparator)
	 */
	public static <T> XComparator<T> reverseOrder(Comparator<? super T> comp) {
		return of((a, b) -> compareReverse(comp, a, b));
	}

	/**
	 * @see java.util.Collections#reverseOrder(Comparator)
	 */
	static int compareReverse(Comparator comp, Object a, Object b) {
		return comp.compare(b ,a);
	}

	/**
	 * @see java.util.Comparator#nullsLast(Comparator)
	 */
	static int compareNullsLast(Comparator comp, Object a, Object b) {
		// The two terms add to a result whose sign orders nulls last: a null with b present gives
		// 1 + 1 = 2, both null gives 1 + -1 = 0, and a present with b null gives -1 + -1 = -2. A
		// result of plus or minus 2 is still valid, because Comparator callers read only the sign.
		// comp only ever sees two non-null values.
		return (a == null || b == null)
				? (a == null ? 1 : -1) + (b == null ? -1 : 1)
				: comp.compare(a, b);
	}

	/**
	 * @see java.util.Comparator#nullsFirst(Comparator)
	 */
	static int compareNullsFirst(Comparator comp, Object a, Object b) {
		// The signs here mirror compareNullsLast: a null with b present gives -1 + -1 = -2, so the
		// null comes first, and both null gives 0.
		return (a == null || b == null)
				? (a == null ? -1 : 1) + (b == null ? 1 : -1)
				: comp.compare(a, b);
	}

	/**
	 * @see java.util.Comparator#comparing(java.util.function.Function, Comparator)
	 */
	@SuppressWarnings("unchecked")
	static int compareByKey(Comparator comp, Function keyExtractor, Object a, Object b) {
		return comp.compare(keyExtractor.apply(a), keyExtractor.apply(b));
	}

	/**
	 * @see java.util.Comparator#comparing(java.util.function.Function)
	 */
	@SuppressWarnings("unchecked")
	static int compareKeys(Function keyExtractor, Object a, Object b) {
		// The raw cast to Comparable holds because the bound U extends Comparable on
		// comparing(Function) limits which key types reach this method.
		return ((Comparable)keyExtractor.apply(a))
				.compareTo(keyExtractor.apply(b));
	}

	/**
	 * @see java.util.Comparator#naturalOrder()
	 */
	static int compareNatural(Comparable a, Comparable b) {
		return a.compareTo(b);
	}
}
