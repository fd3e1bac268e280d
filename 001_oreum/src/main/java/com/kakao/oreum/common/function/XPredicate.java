/*
 * Predicate base whose and, or and negate each wrap a lambda in XPredicates.of; and/or
 * short-circuit, so other is only tested when needed.
 */
package com.kakao.oreum.common.function;

public abstract class XPredicate<T> implements Predicate<T> {

  public final XPredicate<T> and(Predicate<? super T> other) {
    return XPredicates.of(p -> test(p) && other.test(p));
  }

  public final XPredicate<T> negate() {
    return XPredicates.of(p -> !test(p));
  }

  public final XPredicate<T> or(Predicate<? super T> other) {
    return XPredicates.of(p -> test(p) || other.test(p));
  }
}
