/*
 * Holds either a success value or a caught Throwable, tagged by status. Callers branch with
 * doIfSuccess and handleError, both of which return this so they can be chained.
 */
package com.kakao.oreum.dotz;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;

public final class DotResult<T> {

  private final Status status;
  private final T result;
  private final Throwable e;

  private enum Status {
    OK, ERRORED
  }

  private DotResult(Status status, T result, Throwable e) {
    this.status = status;
    this.result = result;
    this.e = e;
  }

  public static <T> DotResult of(T result) {
    return new DotResult<>(Status.OK, result, null);
  }

  public static <T> DotResult error(Throwable e) {
    return new DotResult<>(Status.ERRORED, null, e);
  }

  public DotResult<T> doIfSuccess(Consumer<T> action) {
    if (success()) {
      action.accept(result);
    }
    return this;
  }

  public DotResult<T> handleError(Consumer<Throwable> action) {
    if (!success()) {
      action.accept(e);
    }
    return this;
  }

  public Optional<T> optional() {
    // An OK result holding null also becomes empty, the same as an error.
    return success() ? Optional.ofNullable(result) : Optional.empty();
  }

  public boolean success() {
    return status == Status.OK;
  }

  /**
   * For an OK result e is null, so call this only after success() returns false.
   */
  public Throwable exception() {
    Asserts.notNull(e);
    return e;
  }
}
