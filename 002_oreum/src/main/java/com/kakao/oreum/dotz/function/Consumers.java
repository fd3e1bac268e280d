/*
 * Combines consumers: sequence passes the same value to each given consumer in argument order,
 * while nothing returns one that ignores its input.
 */
package com.kakao.oreum.dotz.function;

import com.kakao.oreum.common.function.Consumer;

public final class Consumers {
    private Consumers() {
    }

    public static <T> Consumer<T> sequence( Consumer<? super T> ... consumers ) {
        return t -> {
            for (Consumer c: consumers) {
                c.accept(t);
            }
        };
    }

    public static <T> Consumer<T> nothing() {
        return t -> {};
    }
}
