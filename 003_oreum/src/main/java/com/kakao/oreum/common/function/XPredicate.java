package com.kakao.oreum.common.function;

/**
 * {@link java.util.function.Predicate} 호환 클래스
 *
 */
public abstract class XPredicate<T> implements Predicate<T> {
	/**
	 * {@link java.util.function.Predicate#and(java.util.function.Predicate)}
	 */
	public final XPredicate<T> and(Predicate<? super T> next) {
		// A null next is accepted here and fails only when this predicate returns true.
		return XPredicates.of(t -> testAnd(next, t));
	}

	/**
	 * {@link java.util.function.Predicate#negate()}
	 */
	public final XPredicate<T> negate() {
		return XPredicates.of(t -> testNegated(t));
	}

	/**
	 * {@link java.util.function.Predicate#or(java.util.function.Predicate)}
	 */
	public final XPredicate<T> or(Predicate<? super T> next) {
		return XPredicates.of(t -> testOr(next, t));
	}

	/**
	 * or 조건 처리
	 */
	final boolean testOr(Predicate next, Object o) {
		// This short-circuits: next is not evaluated when this predicate returns true.
		return test((T)o) || next.test(o);
	}

	/**
	 * 부정 조건 처리
	 */
	final boolean testNegated(Object o) {
		return !test((T)o);
	}

	/**
	 * and 조건 처리
	 */
	final boolean testAnd(Predicate next, Object o) {
		// This short-circuits: next is not evaluated when this predicate returns false.
		return test((T)o) && next.test(o);
	}
}
