package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * {@link java.util.function.Consumer} 호환 함수형 인터페이스
 *
 * @param <T>
 *            {@link #accept} 함수에서 사용할 타입
 */
@FunctionalInterface
public interface Consumer<T> extends java.util.function.Consumer<T> {
    /**
     * 주어진 값에 대해 연산을 수행한다.
     *
     * @param t
     *            연산 수행에 전달할 값
     */
    @Override
    void accept(T t);
}
