/*
 * Callback that takes one value and returns nothing.
 */
package com.kakao.oreum.common.function;

public interface Consumer<T> {
    void accept(T value);
}
