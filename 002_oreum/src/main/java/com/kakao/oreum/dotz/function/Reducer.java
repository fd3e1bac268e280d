/*
 * Combines an accumulator with one value to give the next accumulator.
 */
package com.kakao.oreum.dotz.function;

public interface Reducer<S, T> {
    public S reduce( S acc, T value);
}
