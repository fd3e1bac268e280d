/*
 * Interface for a one-argument function mapping a T to an R.
 */
package com.kakao.oreum.dotz.function;

public interface Function<T, R> {
    public R apply(T t);
}
