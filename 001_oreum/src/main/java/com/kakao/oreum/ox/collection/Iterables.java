/*
 * Builds lazy Iterable views by wrapping the matching Iterators helpers, plus a few eager queries
 * that walk an iterable once. Each view re-runs its lambda on every iterator() call, so each pass
 * starts from fresh source iterators and the views can be iterated more than once. The eager
 * methods, size, find and get, consume the iterable immediately.
 */
package com.kakao.oreum.ox.collection;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;

import java.util.Iterator;

public final class Iterables {

    private Iterables() {}

    @SafeVarargs
    public static <T> Iterable<T> concat(final Iterable<? extends T>... iterables) {
        // The source iterators are created only when iterator() is called, so each traversal sees
        // the sources as they are at that moment.
        return () -> {
            Iterator<? extends T>[] iterators = new Iterator[iterables.length];
            for (int i = 0; i < iterables.length; i += 1) {
                iterators[i] = iterables[i].iterator();
            }
            return Iterators.concat(iterators);
        };
    }

    public static <T> Iterable<T> empty() {
        return Iterators::emptyIterator;
    }

    public static <T> Iterable<T> cycle(final Iterable<? extends T> iterable) {
        return () -> Iterators.cycle(iterable);
    }

    @SafeVarargs
    public static <T> Iterable<T> cycle(final T... elements) {
        return () -> Iterators.cycle(elements);
    }

    public static <T> Iterable<T> filter(final Iterable<? extends T> iterable, final Predicate<? super T> predicate) {
        return () -> Iterators.filter(iterable.iterator(), predicate);
    }

    public static <T> Iterable<T> limit(final Iterable<? extends T> iterable, final int limit) {
        return () -> Iterators.limit(iterable.iterator(), limit);
    }

    public static <T, U> Iterable<U> map(final Iterable<? extends T> iterable, final Function<? super T, ? extends U> mapper) {
        return () -> Iterators.map(iterable.iterator(), mapper);
    }

    /**
     * Counts by advancing through every element, so the cost is one full pass; an empty iterable
     * gives 0.
     */
    public static <T> int size(Iterable<T> iterable) {
        int size = 0;
        Iterator<T> iterator = iterable.iterator();

        while (iterator.hasNext()) {
            iterator.next();
            size += 1;
        }

        return size;
    }

    /**
     * Returns the first element in iteration order that passes the predicate, and stops there; if
     * none match, returns an empty Optional.
     */
    public static <T> Optional<T> find(final Iterable<? extends T> iterable, final Predicate<? super T> predicate) {
        for (T element : iterable) {
            if (predicate.test(element)) {
                return Optional.of(element);
            }
        }

        return Optional.empty();
    }

    /**
     * Zero-based lookup by walking the iterable. For example, position 2 over [a, b, c] returns c,
     * position 5 returns empty, and any negative position returns empty at once.
     */
    public static <T> Optional<T> get(final Iterable<? extends T> iterable, int position) {
        int index = 0;
        for (T element : iterable) {
            // This only triggers for a negative position, because a match returns before index can
            // pass position.
            if (index > position) {
                break;

            } else if (index++ == position) {
                return Optional.of(element);
            }
        }

        return Optional.empty();
    }
}
