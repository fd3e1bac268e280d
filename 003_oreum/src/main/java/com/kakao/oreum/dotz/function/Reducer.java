/*
 * Consumer that also reports an accumulated result of type R through reduced().
 */
package com.kakao.oreum.dotz.function;

public interface Reducer<T, R> extends Consumer<T> {
    R reduced();
}
