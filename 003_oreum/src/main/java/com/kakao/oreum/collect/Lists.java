package com.kakao.oreum.collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * {@link List} factories.
 */
public final class Lists {
  private Lists() {}

  /**
   * Read-only copy, in the given order.
   */
  @SafeVarargs
  public static <E> List<E> copyOf(E... elements) {
    return Collections.unmodifiableList(new ArrayList<E>(Arrays.asList(elements)));
  }

  /**
   * Read-only copy, in iteration order.
   */
  public static <E> List<E> copyOf(Iterable<? extends E> elements) {
    return Collections.unmodifiableList(FluentIterable.<E>from(elements).toList());
  }
}
