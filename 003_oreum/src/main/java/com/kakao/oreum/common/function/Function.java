package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * {@link java.util.function.Function} 호환 함수형 인터페이스
 *
 * @param <T>
 *            {@link #apply} 함수에서 사용할 타입
 * @param <R>
 *            리턴 타입
 */
@FunctionalInterface
public interface Function<T, R> {
    /**
     * 주어진 값에 대해 연산을 수행하고 결과를 리턴한다.
     *
     * @param t
     *           연산 수행에 전달할 값
     * @return 연산 수행 결과
     */
    R apply(T t);
}
