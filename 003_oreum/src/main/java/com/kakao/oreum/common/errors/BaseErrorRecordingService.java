/*
 * Runs subclass operations through execute, which turns any thrown Exception into a ServiceError,
 * records it in a per-instance list and wraps either the value or the error in a FunctionResult.
 * Errors come from an ErrorFactory; the default one uses ErrorBuilder with type ServiceError, the
 * exception's message and a timestamp read from timeService. Callers inspect the list through
 * hasError and errors and empty it with clearErrors.
 */
package com.kakao.oreum.common.errors;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

@Accessibility.Private
public abstract class BaseErrorRecordingService implements ErrorRecordingService {

    /**
     * Holds only non-null errors because recordError drops nulls; errors() copies it into an
     * ImmutableList, which would reject null elements.
     */
    private final List<ServiceError> serviceErrors = new ArrayList<ServiceError>();

    protected final TimeService timeService;

    /**
     * Falls back to the system clock for error timestamps.
     */
    protected BaseErrorRecordingService() {
        this(new SystemTimeService());
    }

    protected BaseErrorRecordingService(TimeService timeService) {
        this.timeService = timeService;
    }

    @Override
    public boolean hasError() {
        return false == serviceErrors.isEmpty();
    }

    @Override
    public List<ServiceError> errors() {
        // Returns a snapshot, so later records or clears do not change a list already handed out.
        return ImmutableList.copyOf(serviceErrors);
    }

    @Override
    public void clearErrors() {
        this.serviceErrors.clear();
    }

    @Nonnull
    protected <T> BaseErrorRecordingService.FunctionResult<T> execute(Function<T> function) {
        return execute(function, defaultErrorFactory);
    }

    /**
     * Only Exception is caught, so an Error propagates. If the factory returns null, nothing is
     * recorded, but the result still reports errorOccurred true with an absent error.
     */
    protected <T> BaseErrorRecordingService.FunctionResult<T> execute(Function<T> function, ErrorFactory errorFactory) {
        try {
            return new FunctionResult<T>(function.execute());
        } catch (Exception e) {
            ServiceError serviceError = errorFactory.create(e);
            recordError(serviceError);
            return new FunctionResult<T>(serviceError);
        }
    }

    protected void recordError(ServiceError serviceError) {
        if (null != serviceError) {
            this.serviceErrors.add(serviceError);
        }
    }

    /**
     * Adapts a body with no return value to Function<Void>. Because execute always yields null,
     * returnValue on its result is absent unless an error occurred and a non-null fallback was
     * given.
     */
    protected abstract class VoidFunction implements Function<Void> {

        public abstract void _execute() throws Exception;

        @Override
        public final Void execute() throws Exception {
            _execute();
            return null;
        }
    }

    protected class FunctionResult<T> {
        private final T returnValue;
        private final ServiceError error;
        private final boolean errorOccurred;

        private FunctionResult(ServiceError error) {
            this.returnValue = null;
            this.error = error;
            this.errorOccurred = true;
        }

        private FunctionResult(T returnValue) {
            this.returnValue = returnValue;
            this.error = null;
            this.errorOccurred = false;
        }

        /**
         * Picks the fallback only on error and wraps the choice in Optional, so a successful null
         * value also comes back absent. For example, an error with fallback 0 gives
         * Optional.of(0).
         */
        public Optional<T> returnValue(T onErrorReturnValue) {
            T finalValue = this.errorOccurred() ? onErrorReturnValue : returnValue;
            return Optional.fromNullable(finalValue);
        }

        public Optional<ServiceError> error() {
            return Optional.fromNullable(error);
        }

        public boolean errorOccurred() {
            return this.errorOccurred;
        }
    }

    /**
     * Resolves causedBy and timeService on the enclosing instance each time create is called.
     */
    private final ErrorFactory defaultErrorFactory = new ErrorFactory() {
        @Override
        public ServiceError create(Exception exception) {
            return causedBy(exception).build();
        }
    };

    protected ErrorBuilder causedBy(Exception exception) {
        return new ErrorBuilder(exception);
    }

    /**
     * Starts from type ServiceError and the exception's own message, and either may be overridden
     * before build. The timestamp is read from timeService only when build runs, not when the
     * builder is created.
     */
    protected class ErrorBuilder {
        private final Exception exception;
        private ErrorType type = ErrorType.ServiceError;
        private String message;

        public ErrorBuilder(Exception exception) {
            this.exception = exception;
            this.message = exception.getMessage();
        }

        public ErrorBuilder type(ErrorType type) {
            this.type = type;
            return this;
        }

        public ErrorBuilder message(String message) {
            this.message = message;
            return this;
        }

        public ServiceError build() {
            return new ServiceError(this.type, this.message, this.exception, timeService.now());
        }
    }

    protected static interface ErrorFactory {
        public ServiceError create(Exception exception);
    }

    protected static interface Function<T> {
        public T execute() throws Exception;
    }
}
