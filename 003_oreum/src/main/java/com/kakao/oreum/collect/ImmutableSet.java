package com.kakao.oreum.collect;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Read-only {@link Set}s.
 */
public final class ImmutableSet {
  private ImmutableSet() {}

  public static <E> Set<E> of() {
    return Collections.emptySet();
  }

  /**
   * Read-only copy; later changes to the given collection don't reach it.
   */
  public static <E> Set<E> copyOf(Collection<? extends E> elements) {
    return Collections.unmodifiableSet(new HashSet<E>(elements));
  }
}
