/*
 * Wraps functions from Spot to T as SpotFunction objects so they can be chained: of() reuses an
 * existing SpotFunction or wraps any other Function in an anonymous delegate. The instance methods
 * build new functions from this one through Functions helpers.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.dotz.function.Functions;

public abstract class SpotFunction<T> implements Function<Spot, T> {

    private static <T> SpotFunction<T> createFrom(final Function<? super Spot, ? extends T> function) {
        return new SpotFunction<T>() {

            @Override
            public T apply(Spot spot) {
                return function.apply(spot);
            }

        };
    }

    public static <T> SpotFunction<T> of(Function<? super Spot, ? extends T> function) {
        // The cast is unchecked, and T is taken from the caller.
        return function instanceof SpotFunction ? (SpotFunction<T>) function : createFrom(function);
    }

    public <U> SpotFunction<U> andThen(Function<? super T, ? extends U> function) {
        return of(Functions.compose(this, function));
    }

    public Consumer<? super Spot> andDo(Consumer<? super T> action) {
        return Functions.andDo(this, action);
    }

    public SpotFunction<Optional<T>> optional() {
        return of(Functions.optional(this));
    }

}
