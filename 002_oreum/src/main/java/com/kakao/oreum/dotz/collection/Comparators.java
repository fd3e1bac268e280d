/*
 * Builds Comparator instances either by reversing one or by extracting a key from each element and
 * comparing keys naturally or with a given key comparator.
 */
package com.kakao.oreum.dotz.collection;

import com.kakao.oreum.common.function.Function;

import java.util.Comparator;

public final class Comparators {

  public static <T> Comparator<T> reverse(Comparator<T> comparator) {
    // Swapping the arguments reverses the order, so a comparator placing 1 before 2 now places 2
    // before 1.
    return (lhs, rhs) -> comparator.compare(rhs, lhs);
  }

  public <T, U extends Comparable<? super U>> Comparator<T> comparing(Function<? super T, ? extends U> keyExtractor) {
    return (lhs, rhs) -> {
      Comparable lKey = keyExtractor.apply(lhs);
      Comparable rKey = keyExtractor.apply(rhs);
      return lKey.compareTo(rKey);
    };
  }

  public <T, U> Comparator<T> comparing(Function<? super T, ? extends U> keyExtracter, Comparator<? super U> keyComparator) {
    return (lhs, rhs) -> {
      U lKey = keyExtracter.apply(lhs);
      U rKey = keyExtracter.apply(rhs);
      return keyComparator.compare(lKey, rKey);
    };
  }
}
