/*
 * Interface for an object that produces a T on demand.
 */
package com.kakao.oreum.dotz.function;

public interface Supplier<T> {
	T get();
}
