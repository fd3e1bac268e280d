/*
 * Groups functional interfaces for supplier, consumer, function and no-argument action shapes
 * whose single methods may throw any checked Exception.
 */
package com.kakao.oreum.ox.error;

import com.kakao.oreum.common.annotation.FunctionalInterface;

public final class Throwing {

    /**
     * The private constructor keeps this class a holder for nested interfaces only.
     */
    private Throwing() {
    }

    @FunctionalInterface
    public interface Supplier<T> {

        T get() throws Exception;
    }

    @FunctionalInterface
    public interface Consumer<T> {

        void accept(T t) throws Exception;
    }

    @FunctionalInterface
    public interface Function<T, R> {

        R apply(T t) throws Exception;
    }

    @FunctionalInterface
    public interface Executable {

        void exec() throws Exception;
    }
}
