/*
 * A one-argument function whose apply may throw any Throwable, checked or unchecked.
 */
package com.kakao.oreum.dotz.function;

public interface UnsafeFunction<T,R> {
	
    R apply(T value) throws Throwable;

}
