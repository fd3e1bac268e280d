/*
 * Abstract comparator whose composition methods each return a new XComparator made through
 * XComparators.of, so chained calls keep the X type. reversed swaps the two arguments, and each
 * thenComparing overload asks this comparator first and only falls back to the next ordering on a
 * tie; the key-based overloads build that ordering with XComparators.comparing.
 */
package com.kakao.oreum.common.function;

import java.util.Comparator;

public abstract class XComparator<T> implements Comparator<T> {

  public final XComparator<T> reversed() {
    return XComparators.of((lhs, rhs) -> compare(rhs, lhs));
  }

  public final XComparator<T> thenComparing(Comparator<? super T> other) {
    if (other == null) {
      throw new NullPointerException();
    }
    return XComparators.of((lhs, rhs) -> {
      int c = compare(lhs, rhs);
      // A nonzero result from this comparator wins, so for compare returning -1 other is never
      // called.
      return c == 0 ? other.compare(lhs, rhs) : c;
    });
  }

  public final <U extends Comparable<? super U>> XComparator<T> thenComparing(Function<? super T, ? extends U> keyExtractor) {
    if (keyExtractor == null) {
      throw new NullPointerException();
    }
    return thenComparing(XComparators.comparing(keyExtractor));
  }

  public final <U> XComparator<T> thenComparing (
          Function<? super T, ? extends U> keyExtractor,
          Comparator<? super U> keyComparator)
  {
    if (keyExtractor == null || keyComparator == null) {
      throw new NullPointerException();
    }
    return thenComparing(XComparators.comparing(keyExtractor, keyComparator));
  }
}
