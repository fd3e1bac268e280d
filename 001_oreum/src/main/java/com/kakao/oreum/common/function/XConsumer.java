/*
 * Consumer base whose andThen builds a consumer calling this, then after, with each value.
 */
package com.kakao.oreum.common.function;

public abstract class XConsumer<T> implements Consumer<T> {

  public final XConsumer<T> andThen(Consumer<? super T> after) {
    return XConsumers.of(t -> {
      this.accept(t);
      after.accept(t);
    });
  }
}
