/*
 * Builds lazy Iterable views whose iterator() hands work to Iterators each time it is called, so
 * every traversal reads the sources afresh instead of copying them. Alongside these are eager
 * helpers (size, find, get) that walk an iterable once and return at once.
 */
package com.kakao.oreum.dotz.collection;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;

import java.util.Iterator;

/**
 * Lazy utility operations on {@link Iterable}s.
 *
 */
public final class Iterables {

    private Iterables() {
    }

    public static <T> Iterable<T> concat(Iterable<? extends T>... iterables) {
        // Source iterators are created inside the lambda, so each call to iterator() gets fresh
        // ones and the concatenated view can be traversed more than once.
        return () -> {
            Iterator<? extends T>[] iterators = new Iterator[iterables.length];
            for (int i = 0; i < iterables.length; i++) {
                iterators[i] = iterables[i].iterator();
            }
            return Iterators.concat(iterators);
        };
    }

    public static <T> Iterable<T> empty() {
        return () -> Iterators.emptyIterator();
    }

    public static <T> Iterable<T> cycle(Iterable<? extends T> iterable) {
        return () -> Iterators.cycle(iterable);
    }

    public static <T> Iterable<T> cycle(T... values) {
        return () -> Iterators.cycle(values);
    }

    public static <T> Iterable<T> filter(final Iterable<? extends T> unfiltered, final Predicate<? super T> predicate) {
        return () -> Iterators.filter(unfiltered.iterator(), predicate);
    }


    public static <T> Iterable<T> limit(final Iterable<? extends T> iterable, final int limitSize) {
        return () -> Iterators.limit(iterable.iterator(), limitSize);
    }

    public static <T, U> Iterable<U> map(final Iterable<? extends T> fromIterable, final Function<? super T, ? extends U> function) {
        return () -> Iterators.map(fromIterable.iterator(), function);
    }

    /**
     * Walks every element, so the cost is linear in the length.
     */
    public static <T> int size(Iterable<T> iterable) {
        int count = 0;
        for (T elem : iterable) {
            ++count;
        }
        return count;
    }

    /**
     * Returns the first element that passes, in iteration order; an empty iterable or no match
     * gives Optional.empty().
     */
    public static <T> Optional<T> find(Iterable<? extends T> iterable, Predicate<? super T> predicate) {
        for (T elem : iterable) {
            if (predicate.test(elem)) {
                return Optional.of(elem);
            }
        }
        return Optional.empty();
    }

    public static <T> Optional<T> get(Iterable<? extends T> iterable, final int position) {
        // For position 2 over a, b, c: index goes 0, 1, then matches at 2 and returns c; a
        // position past the end gives empty.
        int index = 0;
        for (T value : iterable) {
            // Only true for a negative position, since a match returns before index can pass
            // position.
            if ( index > position) {
                break;
            }
            if ( index++ == position )
                return Optional.of(value);
        }
        return Optional.empty();
    }
}
