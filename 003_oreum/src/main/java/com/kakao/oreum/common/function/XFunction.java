package com.kakao.oreum.common.function;

/**
 * {@link java.util.function.Function} 호환 클래스
 *
 * @param <T> 입력 타입
 * @param <R> 출력 타입
 */
public abstract class XFunction<T, R> implements Function<T, R> {
	/**
	 * {@link java.util.function.Function#andThen(java.util.function.Function)}
	 */
	public final <V> XFunction<T, V> andThen(Function<? super R,? extends V> after) {
		if (after == null) throw new NullPointerException();
		return XFunctions.of(t -> (V) applyBefore(after, t));
	}

	/**
	 * {@link java.util.function.Function#compose(java.util.function.Function)}
	 */
	public final <V> XFunction<V, R> compose(Function<? super V,? extends T> before) {
		if (before == null) throw new NullPointerException();
		return XFunctions.of(v -> (R) applyAfter(before, v));
	}

	/**
	 * 주어진 함수를 먼저 적용한 결과에 이 함수를 적용한다.
	 */
	final Object applyAfter(Function before, Object v) {
		// The cast to T is unchecked and erased, so no type check happens at this point.
		return apply((T)before.apply(v));
	}

	/**
	 * 이 함수를 먼저 적용한 결과에 주어진 함수를 적용한다.
	 */
	final Object applyBefore(Function after, Object t) {
		// This function runs first and its result feeds after; an exception here skips after.
		return after.apply(apply((T)t));
	}
}
