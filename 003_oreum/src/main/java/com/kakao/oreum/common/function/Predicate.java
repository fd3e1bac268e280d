package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * {@link java.util.function.Predicate} 호환 함수형 인터페이스
 *
 * @param <T>
 *            {@link #test} 함수에서 사용할 타입
 */
@FunctionalInterface
public interface Predicate<T> {
    /**
     * 주어진 값에 대해 조건 연산을 수행하고 결과를 리턴한다.
     *
     * @param t
     *            연산 수행에 전달할 값
     * @return 조건 연산 수행 결과(true면 조건 만족, false면 조건 불만족)
     */
    boolean test(T t);
}
