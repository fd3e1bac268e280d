package com.kakao.oreum.common.function;

/**
 * {@link XConsumer} 생성 유틸리티 클래스
 *
 */
public final class XConsumers {
	private XConsumers() {
	}

	/**
	 * 주어진 Consumer를 활용하여 XConsumer 객체 생성
	 *
	 * @param consumer 소비자
	 * @return XConsumer 소비자
	 */
	public static <T> XConsumer<T> of(Consumer<? super T> consumer) {
		// Every accept delegates to consumer; a null consumer fails only when accept runs.
		return new XConsumer<T>() {
			@Override
			public void accept(T t) {
				consumer.accept(t);
			}
		};
	}
}
