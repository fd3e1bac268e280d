/*
 * Produces a value of type T on demand, taking no arguments.
 */
package com.kakao.oreum.common.function;

public interface Supplier<T> {
    T get();
}
