package com.kakao.oreum.common.function;

/**
 * {@link XPredicate} 생성 유틸리티 클래스
 *
 */
public final class XPredicates {
	private XPredicates() {
	}

	/**
	 * 주어진 Predicate를 활용하여 XPredicate 객체 생성
	 *
	 * @param predicate 비교자
	 * @return XPredicate 비교자
	 */
	public static <T> XPredicate<T> of(Predicate<? super T> predicate) {
		return new XPredicate<T>() {
			@Override
			public boolean test(T t) {
				return predicate.test(t);
			}
		};
	}

	/**
	 * {@link java.util.function.Predicate#isEqual(Object)}
	 */
	public static <T> XPredicate<T> isEqual(Object target) {
		return of(t -> isEqualTo(target, t));
	}

	/**
	 * 검사할 값 o가 대상 t와 같은지 판단한다.
	 */
	static boolean isEqualTo(Object t, Object o) {
		// A null target matches only null; otherwise the tested value's equals decides, so
		// isEqual(null) never calls equals.
		return (o == null) ? t == null : o.equals(t);
	}
}
