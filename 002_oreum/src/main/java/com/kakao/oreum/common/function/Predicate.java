/*
 * Tests one object and gives a true or false answer.
 */
package com.kakao.oreum.common.function;

public interface Predicate<T> {
    boolean test(T object);
}
