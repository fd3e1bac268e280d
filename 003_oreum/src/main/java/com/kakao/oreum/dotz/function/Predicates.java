/*
 * Factory of Predicate instances: logical and, or and not of other predicates, plus tests for
 * equality, collection membership, runtime type and non-null.
 */
package com.kakao.oreum.dotz.function;

import com.kakao.oreum.dotz.collection.Sets;

import java.util.Collection;

public final class Predicates {
	private Predicates() {}

	public static <T> Predicate<T> and(final Predicate<? super T> predicate1, final Predicate<? super T> predicate2) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				// Short-circuits: predicate2 runs only when predicate1 returns true.
				return predicate1.test(t) && predicate2.test(t);
			}
		};
	}

	public static <T> Predicate<T> or(final Predicate<? super T> predicate1, final Predicate<? super T> predicate2) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				// Short-circuits: predicate2 runs only when predicate1 returns false.
				return predicate1.test(t) || predicate2.test(t);
			}
		};
	}

	public static <T> Predicate<T> not(final Predicate<? super T> predicate) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				return !predicate.test(t);
			}
		};
	}

	public static <T> Predicate<T> equalTo(final T object) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				// Two nulls count as equal and a null on one side only is unequal; otherwise
				// equals must hold in both directions, e.g. equalTo("a").test("a") is true.
				if(t == null && object == null) {
					return true;
				}
				return t != null && object != null && t.equals(object) && object.equals(t);
			}
		};
	}

	public static <T> Predicate<T> memberOf(final Collection<T> collection) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				return collection.contains(t);
			}
		};
	}

	public static <T> Predicate<T> memberOf(T ... elements) {
		return memberOf(Sets.hashSet(elements));
	}

	public static <T> Predicate<T> instanceOf(final Class klass) {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				// Null never matches; isAssignableFrom also matches subclasses, so
				// instanceOf(Number.class) accepts an Integer.
				return t != null && klass.isAssignableFrom(t.getClass());
			}
		};
	}

	public static <T> Predicate<T> notNull() {
		return new Predicate<T>() {
			@Override
			public boolean test(T t) {
				return t != null;
			}
		};
	}

}
