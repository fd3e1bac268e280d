/*
 * Wraps a Function so it can be chained, guarded and run on another thread. andThen, before,
 * conditinal and optional each build a new DotFunction around a composed function and carry over
 * the current error handler, while errorHandler and onErrorReturn change this instance and return
 * it. Only execute applies the error handler and fallback value; the async and UI runners call the
 * wrapped function directly.
 */
package com.kakao.oreum.dotz;

import android.os.AsyncTask;
import android.os.Handler;

import com.kakao.oreum.dotz.base.Optional;
import com.kakao.oreum.dotz.function.Consumer;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Functions;
import com.kakao.oreum.dotz.function.Predicate;

public class DotFunction<T, R> {
    final private Function<T, R> function;
    private Consumer<Exception> errorHandler;
    /**
     * Returned by execute when the function throws; null until onErrorReturn sets it.
     */
    private R onErrorReturn = null;

    public DotFunction(Function<T, R> function, Consumer<Exception> errorHandler) {
        this.function = function;
        this.errorHandler = errorHandler;
    }

    public <U> DotFunction<T, U> andThen(final Function<? super R, ? extends U> after) {
        return new DotFunction<>(Functions.compose(function, after), errorHandler);
    }

    public <U> DotFunction<U, R> before(final Function<? super U, ? extends T> before) {
        return new DotFunction<>(Functions.compose(before, function), errorHandler);
    }

    public DotFunction<T, R> conditinal(final Predicate<? super T> predicate) {
        return new DotFunction<>(new Function<T, R>() {
            @Override
            public R apply(T t) {
                // When the predicate fails the function is skipped and null is returned, e.g. a
                // predicate rejecting 0 makes execute(0) yield null.
                return predicate.test(t) ? function.apply(t) : null;
            }
        }, errorHandler);
    }

    public DotFunction<T, Optional<R>> optional() {
        return new DotFunction<>(new Function<T, Optional<R>>() {
            @Override
            public Optional<R> apply(T t) {
                return Optional.ofNullable(function.apply(t));
            }
        }, errorHandler);
    }

    public DotFunction<T, R> errorHandler(Consumer<Exception> errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public DotFunction<T, R> onErrorReturn(R onErrorReturn) {
        this.onErrorReturn = onErrorReturn;
        return this;
    }

    /**
     * Any Exception from the function goes to errorHandler and is replaced by onErrorReturn;
     * errorHandler must be non-null here, or the catch block itself throws.
     */
    public R execute(T arg) {
        try {
            return function.apply(arg);
        } catch (Exception e) {
            errorHandler.accept(e);
            return onErrorReturn;
        }
    }

    public void executeAsync(final T arg, final Consumer<R> callback) {
        AsyncTask<T, Integer, R> asyncTask = new AsyncTask<T, Integer, R>() {
            @Override
            protected R doInBackground(T... params) {
                // Runs on a background thread; the result reaches callback through onPostExecute
                // on the main thread.
                return function.apply(params[0]);
            }

            @Override
            protected void onPostExecute(R r) {
                callback.accept(r);
            }
        };

        asyncTask.execute(arg);
    }

    public void executeOnUi(final T arg, final Consumer<R> callback) {
        // A Handler built with no Looper uses the calling thread's Looper, so the function runs
        // later on that thread, which must have a Looper.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                R rv = function.apply(arg);
                callback.accept(rv);
            }
        });
    }

    public void executeOnUi(final T arg) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                function.apply(arg);
            }
        });
    }
}
