/*
 * Wraps a Function so it can be chained and made failure-tolerant: of reuses or wraps a function,
 * andThen and andDo compose it, and safe, safeOf and optional turn thrown exceptions into an
 * errored DotResult or an empty Optional. Each derived function calls back into apply of the
 * instance it came from, so the wrapped function runs again every time the result is applied.
 */
package com.kakao.oreum.dotz;

import android.os.Handler;
import android.os.Looper;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.dotz.function.UnsafeFunction;

public final class DotFunction<T, R> implements Function<T, R> {

  private final static Handler handler = new Handler(Looper.getMainLooper());
  private final Function<T, R> function;

  private DotFunction(Function<T, R> function) {
    this.function = function;
  }

  public static <T, R> DotFunction<T, R> of(Function<T, R> function) {
    return (function instanceof DotFunction) ? (DotFunction<T, R>) function : new DotFunction<>(function);
  }

  public static <T, R> DotFunction<T, DotResult<R>> safeOf(UnsafeFunction<T, R> unsafeFunction) {
    return new DotFunction<>((t) -> {
      // Catching Throwable rather than Exception means errors thrown by the function also become
      // DotResult.error values instead of escaping.
      try {
        return DotResult.of(unsafeFunction.apply(t));
      } catch (Throwable e) {
        return DotResult.error(e);
      }
    });
  }

  public static <T, R> Function<T, DotResult<R>> safe(Function<T, R> function) {
    return DotFunction.of(function).safe();
  }

  public DotFunction<T, Optional<R>> optional() {
    return DotFunction.of((t) -> {
      try {
        // A null result also gives Optional.empty, so callers cannot tell a null result from a
        // failure.
        return Optional.ofNullable(apply(t));
      } catch (Throwable e) {
        return Optional.empty();
      }
    });
  }

  public DotFunction<T, DotResult<R>> safe() {
    return DotFunction.of((t) -> {
      try {
        return DotResult.of(apply(t));
      } catch (Throwable e) {
        return DotResult.error(e);
      }
    });
  }

  public <S> DotFunction<T, S> andThen(Function<R, S> other) {
    return DotFunction.of((t) -> other.apply(apply(t)));
  }

  public Consumer<T> andDo(Consumer<R> consumer) {
    return (t) -> consumer.accept(apply(t));
  }

  @Override
  public R apply(T t) {
    return function.apply(t);
  }
}
