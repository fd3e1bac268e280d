package com.kakao.oreum.common.function;

/**
 * {@link java.util.function.Consumer} 호환 클래스
 *
 */
public abstract class XConsumer<T> implements Consumer<T> {
	/**
	 * {@link java.util.function.Consumer#andThen(java.util.function.Consumer)}
	 */
	public final XConsumer<T> andThen(Consumer<? super T> after) {
		return XConsumers.of(t -> acceptThen(after, t));
	}

	/**
	 * 이 소비자를 수행한 뒤 주어진 소비자를 수행한다.
	 */
	final void acceptThen(Consumer after, Object t) {
		// This consumer runs first; if it throws, after is never called.
		accept((T)t);
		after.accept(t);
	}
}
