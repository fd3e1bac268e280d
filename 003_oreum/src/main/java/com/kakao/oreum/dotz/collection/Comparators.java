/*
 * Builds Comparator instances: one that reverses another by swapping its arguments, and two that
 * compare by a key taken from each element, using either the key's natural order or a given
 * comparator.
 */
package com.kakao.oreum.dotz.collection;

import com.kakao.oreum.dotz.function.Function;

import java.util.Comparator;

public final class Comparators {

	public static <T> Comparator<T> reverse(final Comparator<T> comparator) {
		return new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				// Swapping the arguments flips the sign: if the comparator gives -1 for (1, 2),
				// this gives 1.
				return comparator.compare(rhs, lhs);
			}
		};
	}

	public static <T, U extends Comparable<? super U>> Comparator<T> comparing(final Function<? super T, ? extends U> keyExtractor) {
		return new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				U lKey = keyExtractor.apply(lhs);
				U rKey = keyExtractor.apply(rhs);

				return lKey.compareTo(rKey);
			}
		};
	}

	public static <T, U> Comparator<T> comparing(final Function<? super T, ? extends U> keyExtracter, final Comparator<? super U> keyComparator) {
		return new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				U lKey = keyExtracter.apply(lhs);
				U rKey = keyExtracter.apply(rhs);

				return keyComparator.compare(lKey, rKey);
			}
		};
	}
}
