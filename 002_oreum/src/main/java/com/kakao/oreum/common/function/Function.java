/*
 * Maps one value of type T to a result of type R.
 */
package com.kakao.oreum.common.function;

public interface Function<T, R> {
    R apply(T value);
}
