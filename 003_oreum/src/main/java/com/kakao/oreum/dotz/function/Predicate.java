/*
 * Interface for a boolean test on a single value.
 */
package com.kakao.oreum.dotz.function;

public interface Predicate<T> {
	public boolean test(T t);
}
