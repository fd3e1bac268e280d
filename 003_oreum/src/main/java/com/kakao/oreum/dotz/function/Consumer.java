/*
 * Callback interface that takes one value and returns nothing.
 */
package com.kakao.oreum.dotz.function;

public interface Consumer<T> {
    public void accept(T t);
}
