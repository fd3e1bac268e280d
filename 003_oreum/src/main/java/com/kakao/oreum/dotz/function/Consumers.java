/*
 * Helpers for Consumer: one runs several consumers in argument order, one does nothing.
 */
package com.kakao.oreum.dotz.function;

public final class Consumers {
	private Consumers() {}
	
	public static <T> Consumer<T> sequence(final Consumer<? super T> ... consumers) {
		return new Consumer<T>() {
			@Override
			public void accept(T t) {
				// An exception from one consumer stops the later ones from running.
				for(Consumer<? super T>c:consumers) {
					c.accept(t);
				}
			}
		};
	}
	
	public static <T> Consumer<T> nothing() {
		return new Consumer<T>() {
			@Override
			public void accept(T t) {
			}
		};
	}
}
