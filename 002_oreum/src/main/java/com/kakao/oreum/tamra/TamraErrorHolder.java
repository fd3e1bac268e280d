/*
 * Collects failures in the order they occur, stamping each with the current system time. Errors
 * can come in directly through occurred or through the Consumer from consumer(), which forwards to
 * occurred. Callers read them through errors().
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.dotz.collection.ImmutableList;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;

import java.util.LinkedList;
import java.util.List;

public final class TamraErrorHolder {

    private final LinkedList<TamraError> errors = new LinkedList<>();
    private final TimeService timeService = new SystemTimeService();

    /**
     * The time is taken when the error is recorded, not when the throwable was created.
     */
    public void occurred(final Throwable throwable) {
        errors.add(new TamraError(throwable, timeService.now()));
    }

    public Consumer<? super Throwable> consumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                occurred(throwable);
            }
        };
    }

    public List<TamraError> errors() {
        // The result is built from the current entries, so errors added later do not appear in a
        // list already returned.
        return ImmutableList.copyOf(errors);
    }
}
