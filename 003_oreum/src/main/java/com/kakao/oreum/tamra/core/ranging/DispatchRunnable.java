/*
 * Defers a call to RangingEngine.Dispatcher.dispatch with a fixed thread type and consumer, so the
 * dispatch can be handed to anything that runs a Runnable. All three values are captured once at
 * creation and passed unchanged on every run.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.schedule.ThreadType;

final class DispatchRunnable implements Runnable {

    private final RangingEngine.Dispatcher dispatcher;
    private final ThreadType threadType;
    private final Consumer consumer;

    private DispatchRunnable(RangingEngine.Dispatcher dispatcher,
            ThreadType threadType,
            Consumer consumer) {
        this.dispatcher = dispatcher;
        this.threadType = threadType;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        dispatcher.dispatch(threadType, consumer);
    }

    public static Runnable of(final RangingEngine.Dispatcher dispatcher,
            final ThreadType threadType,
            final Consumer consumer) {

        return new DispatchRunnable(dispatcher, threadType, consumer);

    }

}
