/*
 * Static entry points that wrap plain iterables, arrays, URLs and functions in the package's Dot
 * types by forwarding to those types' own factories; no state is kept here.
 */
package com.kakao.oreum.dotz;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Stability;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.dotz.collection.Lists;
import com.kakao.oreum.dotz.function.UnsafeFunction;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utility class of static factories for iterables, URLs and functions.
 */
@Accessibility.Private
@Stability.Evolving
public final class Dot {

  private Dot() {
  }

  public static <T> DotIterable<T> iterable(Iterable<T> iterable) {
    // An argument that is already a DotIterable is returned as is, so wrapping twice never adds a
    // second layer.
    return (iterable instanceof DotIterable) ? (DotIterable<T>) iterable : DotIterable.from(iterable);
  }

  @SafeVarargs
  public static <T> DotIterable<T> iterable(T... elements) {
    Asserts.notNull(elements);
    return DotIterable.from(Lists.arrayList(elements));
  }

  /**
   * Overload for primitive long arrays, which the T... overload cannot take because long is not a
   * reference type; the values come back as Long elements.
   */
  public static DotIterable<Long> iterable(long[] elements) {
    Asserts.notNull(elements);
    return DotIterable.from(Lists.arrayList(elements));
  }

  /**
   * The text is parsed with java.net.URL, so malformed input throws MalformedURLException here
   * rather than later.
   */
  public static DotURL url(String url) throws MalformedURLException {
    return DotURL.based(url);
  }

  public static DotURL url(URL url) {
    return DotURL.based(url);
  }

  public static <T, R> DotFunction<T, R> func(Function<T, R> function) {
    return DotFunction.of(function);
  }

  /**
   * Unlike func, the returned function catches whatever the wrapped function throws and hands it
   * back inside a DotResult.
   */
  public static <T, R> DotFunction<T, DotResult<R>> safeFunc(UnsafeFunction<T, R> function) {
    return DotFunction.safeOf(function);
  }
}
