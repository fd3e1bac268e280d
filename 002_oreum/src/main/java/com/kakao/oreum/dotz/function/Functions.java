package com.kakao.oreum.dotz.function;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;

/**
 * Some utility functions dealing with functions
 *
 */
public final class Functions {

    private Functions() {
    }

    /**
     * The before function runs first and feeds after, so applying to t gives after(before(t)).
     */
    public static <T, U, V> Function<T, V> compose( final Function<? super T, ? extends U> before, final Function<? super U, ? extends V> after ) {
        return t -> after.apply( before.apply(t) );
    }

    /**
     * The function's result goes to the consumer and is then dropped.
     */
    public static <T, R> Consumer<T> andDo( final Function<? super T, ? extends R> function, final Consumer<? super R> consumer ) {
        return t -> consumer.accept( function.apply(t) );
    }

    /**
     * Wrap a function so it returns an Optional instead of raw object
     */
    public static <T, R> Function<T, Optional<R>> optional( Function<T, R> function ) {
        // A null result becomes an empty Optional instead of a null.
        return t -> Optional.ofNullable(function.apply(t));
    }

    /**
     * Simplifies the use of a function that returns optionals, in the case where a DEFAULT can be supplied
     * @return A function that accepts a T, and return an R, using defaultValue as a fallback
     */
    public static <T, R> Function<T, R> stripOptional( Function<T, Optional<R>> function, R defaultValue ) {
        // The defaultValue is returned whenever the function yields an empty Optional.
        return t -> function.apply(t).orElse(defaultValue);
    }
}
