/*
 * Process-wide static store of the most recent errors: handle logs an exception and passes it to
 * ERROR_HANDLER, which stamps it with the current time and appends it to a list capped at MAX_SIZE
 * entries. Every read and write of that list locks on the list itself, so callers on different
 * threads get a consistent snapshot through errors(). safely wraps a consumer so that its
 * exceptions are recorded here instead of thrown.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.dotz.collection.ImmutableList;
import com.kakao.oreum.dotz.function.Consumer;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.utils.Logger;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TamraErrors {
    private static final Logger logger = Logger.getLogger(TamraErrors.class);

    private static final int MAX_SIZE = 100;

    private static final LinkedList<TamraError> errors = new LinkedList<TamraError>();

    private static final TimeService timeService = new SystemTimeService();

    /**
     * When used directly through errorHandler(), this records the error without logging it; only
     * handle also logs.
     */
    private static final Consumer<Exception> ERROR_HANDLER = new Consumer<Exception>() {
        @Override
        public void accept(Exception exception) {
            Date occuredAt = timeService.now();
            TamraError error = new TamraError(exception, occuredAt);

            synchronized (errors) {
                errors.addLast(error);
                // Oldest entries are dropped first: when the 101st error arrives, the first one
                // recorded is removed, so the newest 100 remain.
                while (errors.size() > MAX_SIZE) {
                    errors.removeFirst();
                }
            }
        }
    };

    public static final void handle(Exception exception) {
        logger.error("TamraError was occurred", exception);
        ERROR_HANDLER.accept(exception);
    }

    public static final List<TamraError> errors() {
        synchronized (errors) {
            return ImmutableList.copyOf(errors);
        }
    }

    public static final boolean isEmpty() {
        synchronized (errors) {
            return errors.isEmpty();
        }
    }

    public static final Consumer<Exception> errorHandler() {
        return ERROR_HANDLER;
    }

    public static void clear() {
        synchronized (errors) {
            errors.clear();
        }
    }

    public static <T> Consumer<T> safely(final Consumer<? super T> consumer) {
        return new Consumer<T>() {
            @Override
            public void accept(T t) {
                try {
                    consumer.accept(t);
                } catch (Exception e) {
                    TamraErrors.handle(e);
                }
            }
        };
    }
}
