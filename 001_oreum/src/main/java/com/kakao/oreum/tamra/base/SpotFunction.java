/*
 * Turns any function of a Spot into a SpotFunction that can be chained: of reuses an existing
 * SpotFunction or wraps the function in an anonymous subclass. andThen and optional build the
 * combined function with Functions and return it through of, so chaining can continue, while andDo
 * ends the chain with a Consumer.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.ox.function.Functions;

/**
 * A {@link Function} that returns a value for a {@link Spot}.
 *
 * @param <T> the return type of this {@link SpotFunction}
 */
@Accessibility.Public
public abstract class SpotFunction<T> implements Function<Spot, T> {

    private static <T> SpotFunction<T> wrap(Function<? super Spot, ? extends T> function) {
        return new SpotFunction<T>() {
            @Override
            public T apply(Spot spot) {
                return function.apply(spot);
            }
        };
    }

    public static <T> SpotFunction<T> of(Function<? super Spot, ? extends T> function) {
        // An existing SpotFunction is returned as is instead of being wrapped a second time.
        return function instanceof SpotFunction ? (SpotFunction<T>) function : wrap(function);
    }

    public <U> SpotFunction<U> andThen(Function<? super T, ? extends U> target) {
        return of(Functions.compose(this, target));
    }

    public Consumer<Spot> andDo(Consumer<? super T> consumer) {
        return Functions.andDo(this, consumer);
    }

    public SpotFunction<Optional<T>> optional() {
        return of(Functions.optional(this));
    }
}
