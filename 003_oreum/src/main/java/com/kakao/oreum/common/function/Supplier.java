package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * {@link java.util.function.Supplier} 호환 함수형 인터페이스
 *
 * @param <T>
 *            {@link #get} 함수에서 사용할 타입
 */
@FunctionalInterface
public interface Supplier<T> {
    /**
     * 주어진 값에 대해 연산을 수행하고 특정 객체를 리턴한다.
     *
     * @return 연산 수행 결과
     */
    T get();
}
