/*
 * A Runnable that hands a stored Optional to a Consumer when it runs, so that call can be posted
 * as a task.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;

final class OptionalConsumerTask implements Runnable {

    private final Consumer consumer;
    private final Optional optional;

    private OptionalConsumerTask(Consumer consumer, Optional optional) {
        this.consumer = consumer;
        this.optional = optional;
    }

    @Override
    public void run() {
        // The Optional itself is passed, not its content, so the consumer also runs when it is
        // empty.
        consumer.accept(optional);
    }

    public static Runnable of(Consumer consumer, Optional optional) {
        return new OptionalConsumerTask(consumer, optional);
    }
}
