package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * {@link java.util.function.BiFunction} 형태의 reduce 함수형 인터페이스
 *
 * @param <S>
 *            {@link #reduce} 함수에서 사용할 타입
 * @param <T>
 *            {@link #reduce} 함수에서 사용할 타입
 */
@FunctionalInterface
public interface Reducer<S, T> {
    /**
     * 주어진 값들에 대해 연산을 수행하고 결과를 리턴한다.
     *
     * @param s
     *           accumulates 이전 값
     * @param t
     *           연산 수행에 전달할 값
     * @return accumulates 결과
     */
    S reduce(S s, T t);
}
