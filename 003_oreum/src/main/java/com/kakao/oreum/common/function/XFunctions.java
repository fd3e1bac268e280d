package com.kakao.oreum.common.function;

/**
 * {@link XFunction} 생성 유틸리티 클래스
 *
 */
public final class XFunctions {
	private XFunctions() {
	}

	/**
	 * 주어진 Function를 활용하여 XFunction 객체 생성
	 *
	 * @param function 연산자
	 * @return XFunction 연산자
	 */
	public static <T, R> XFunction<T, R> of(Function<? super T, ? extends R> function) {
		return new XFunction<T, R>() {
			@Override
			public R apply(T t) {
				return function.apply(t);
			}
		};
	}

	/**
	 * {@link java.util.function.Function#identity()}
	 */
	public static <T> XFunction<T,T> identity() {
		// Each call builds a new wrapper that returns its argument unchanged.
		return XFunctions.of(XFunctions::passThrough);
	}

	/**
	 * 주어진 값을 그대로 리턴한다.
	 */
	@SuppressWarnings("unchecked")
	static <T> T passThrough(Object o) {
		return (T) o;
	}
}
