package com.kakao.oreum.collect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Mutable {@link Set} factories. A fresh set each call.
 */
public final class Sets {
  private Sets() {}

  public static <E> Set<E> newHashSet() {
    return new HashSet<E>();
  }

  @SafeVarargs
  public static <E> Set<E> newHashSet(E... elements) {
    return new HashSet<E>(Arrays.asList(elements));
  }
}
