/*
 * Static helpers that combine functions: composition, passing a result to Optional.ofNullable, and
 * unwrapping an Optional with a default.
 */
package com.kakao.oreum.dotz.function;

import com.kakao.oreum.dotz.base.Optional;

public final class Functions {
    private Functions() {}

    public static <T, U, V> Function<T, V> compose(final Function<? super T, ? extends U> before, final Function<? super U, ? extends V> after) {
        return new Function<T, V>() {
            @Override
            public V apply(T t) {
                // before runs first and its output feeds after, so compose(f, g) applied to x
                // gives g(f(x)).
                return after.apply(before.apply(t));
            }
        };
    }

    public static <T, R> Function<T, Optional<R>> optional(final Function<T, R> function) {
        return new Function<T, Optional<R>>() {
            @Override
            public Optional<R> apply(T t) {
                return Optional.ofNullable(function.apply(t));
            }
        };
    }

    public static <T, R> Function<T, R> stripOptional(final Function<T, Optional<R>> function, final R defaultValue) {
        return new Function<T, R>() {
            @Override
            public R apply(T t) {
                // function must return a non-null Optional; a null one throws here.
                return function.apply(t).orElse(defaultValue);
            }
        };
    }
}
