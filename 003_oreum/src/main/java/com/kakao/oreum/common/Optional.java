/*
 * Holds one value or none, with a null field meaning none: every empty instance is the shared
 * EMPTY, of rejects null, ofNullable maps null to EMPTY, and the accessors branch on isPresent.
 */
package com.kakao.oreum.common;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;

import java.util.NoSuchElementException;

/**
 * {@link java.util.Optional} 호환 값 컨테이너. 값이 없을 수 있음을 명시할 때 사용한다.
 */
public final class Optional<T> {
  /**
   * Shared by empty Optionals of every type; empty casts it, which holds because it never carries
   * a value.
   */
  private static final Optional<?> EMPTY = new Optional<Object>(null);

  private final T value;

  private Optional(T value) {
    this.value = value;
  }

  public static <T> Optional<T> of(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return new Optional<T>(value);
  }

  public static <T> Optional<T> ofNullable(T value) {
    return value == null ? Optional.<T>empty() : new Optional<T>(value);
  }

  @SuppressWarnings("unchecked")
  public static <T> Optional<T> empty() {
    return (Optional<T>) EMPTY;
  }

  public boolean isPresent() {
    return value != null;
  }

  public T get() {
    if (value == null) {
      throw new NoSuchElementException("No value present");
    }
    return value;
  }

  public <R> Optional<R> map(Function<? super T, ? extends R> mapper) {
    // A mapper result of null becomes empty rather than a present null.
    return isPresent() ? Optional.<R>ofNullable(mapper.apply(value)) : Optional.<R>empty();
  }

  public <R> Optional<R> flatMap(Function<? super T, Optional<R>> mapper) {
    // The mapper's Optional is returned as is, not wrapped again.
    return isPresent() ? mapper.apply(value) : Optional.<R>empty();
  }

  public void ifPresent(Consumer<? super T> consumer) {
    if (isPresent()) {
      consumer.accept(value);
    }
  }

  public T orElse(T other) {
    return isPresent() ? value : other;
  }

  @Override
  public boolean equals(Object o) {
    // Two empties are equal and an empty never equals a present one; hashCode returns 0 for empty
    // to match.
    return o instanceof Optional && (value == null ? ((Optional<?>) o).value == null : value.equals(((Optional<?>) o).value));
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  @Override
  public String toString() {
    return isPresent() ? "Optional[" + value + "]" : "Optional.empty";
  }
}
