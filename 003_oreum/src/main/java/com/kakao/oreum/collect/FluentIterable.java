/*
 * Wraps an Iterable and builds lazy query chains: transform, filter, limit and sorted each return
 * a new FluentIterable whose iterator runs that step over source again, copying into a fresh list
 * each time, so stacked steps recompute the whole chain on every iteration. Terminal methods such
 * as toList, index, toMap, fold and join walk source directly and return new results. first and
 * get go through toList, and last calls size and then get, so it walks the source twice.
 */
package com.kakao.oreum.collect;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.common.function.Reducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fluent queries over an {@link Iterable}.
 * <p>
 * Every query is a view: it reads its source again on each iteration, so a view of a live
 * collection follows its changes. Terminal calls ({@link #toList()}, {@link #first()}, ...) read
 * the source once.
 */
public final class FluentIterable<T> implements Iterable<T> {
  /**
   * Held as given, not copied; the unchecked cast in iterator relies on an Iterable of ? extends T
   * yielding only T values.
   */
  private final Iterable<? extends T> source;

  private FluentIterable(Iterable<? extends T> source) {
    this.source = source;
  }

  public static <T> FluentIterable<T> from(Iterable<? extends T> source) {
    return new FluentIterable<T>(source);
  }

  @SafeVarargs
  public static <T> FluentIterable<T> of(T... elements) {
    return from(Arrays.asList(elements));
  }

  @Override
  @SuppressWarnings("unchecked")
  public Iterator<T> iterator() {
    // The source's own iterator is returned, so remove, where that iterator supports it, acts on
    // the source.
    return (Iterator<T>) source.iterator();
  }

  public <R> FluentIterable<R> transform(final Function<? super T, ? extends R> function) {
    // The lambda is the Iterable, so each iterator call applies function to every element again:
    // function runs once per element per iteration, not once per view.
    return from(() -> {
      List<R> out = new ArrayList<R>();
      for (T t : source) {
        out.add(function.apply(t));
      }
      return out.iterator();
    });
  }

  public FluentIterable<T> filter(final Predicate<? super T> predicate) {
    return from(() -> {
      List<T> out = new ArrayList<T>();
      for (T t : source) {
        if (predicate.test(t)) {
          out.add(t);
        }
      }
      return out.iterator();
    });
  }

  public FluentIterable<T> limit(final int size) {
    return from(() -> {
      List<T> all = toList();
      // Clamped at both ends: size 2 over 3 elements keeps 2, size 5 keeps all 3, and a negative
      // size gives an empty list instead of the exception subList would throw.
      return all.subList(0, Math.max(0, Math.min(size, all.size()))).iterator();
    });
  }

  public FluentIterable<T> sorted(final Comparator<? super T> comparator) {
    return from(() -> {
      // toList returns a fresh ArrayList, so sorting it in place never reorders the source.
      List<T> all = toList();
      Collections.sort(all, comparator);
      return all.iterator();
    });
  }

  public Optional<T> first() {
    return get(0);
  }

  public Optional<T> last() {
    // On an empty source size is 0, so this asks for index -1 and gets empty.
    return get(size() - 1);
  }

  /**
   * Element at the index, empty when the index is out of range.
   */
  public Optional<T> get(int index) {
    List<T> all = toList();
    // A null element at a valid index also yields empty, through ofNullable.
    return index < 0 || index >= all.size() ? Optional.<T>empty() : Optional.ofNullable(all.get(index));
  }

  public boolean allMatch(Predicate<? super T> predicate) {
    for (T t : source) {
      if (!predicate.test(t)) {
        return false;
      }
    }
    return true;
  }

  public boolean anyMatch(Predicate<? super T> predicate) {
    // filter builds its full matching list before hasNext is asked, so every element is tested
    // even when the first one matches.
    return filter(predicate).iterator().hasNext();
  }

  /**
   * A new mutable list, in iteration order.
   */
  public List<T> toList() {
    List<T> out = new ArrayList<T>();
    for (T t : source) {
      out.add(t);
    }
    return out;
  }

  public Set<T> toSet() {
    return new HashSet<T>(toList());
  }

  public int size() {
    return toList().size();
  }

  /**
   * Groups the elements by key, each group in iteration order.
   */
  public <K> Map<K, Collection<T>> index(Function<? super T, ? extends K> keyFunction) {
    Map<K, Collection<T>> out = new LinkedHashMap<K, Collection<T>>();
    for (T t : source) {
      K key = keyFunction.apply(t);
      // containsKey is used rather than a null result from get, so a null key from keyFunction
      // gets its own group, which LinkedHashMap permits.
      if (!out.containsKey(key)) {
        out.put(key, new ArrayList<T>());
      }
      out.get(key).add(t);
    }
    return out;
  }

  public <V> Map<T, V> toMap(Function<? super T, ? extends V> valueFunction) {
    Map<T, V> out = new LinkedHashMap<T, V>();
    for (T t : source) {
      // A duplicate element overwrites: the last value wins, while the key keeps its first
      // insertion position.
      out.put(t, valueFunction.apply(t));
    }
    return out;
  }

  public <R> R fold(Reducer<R, ? super T> reducer, R initial) {
    R acc = initial;
    for (T t : source) {
      acc = reducer.reduce(acc, t);
    }
    return acc;
  }

  public String join(String separator) {
    StringBuilder sb = new StringBuilder();
    String before = "";
    for (T t : source) {
      sb.append(before).append(t);
      // The separator is set only after the first append, so it lands between elements: 5 and 1
      // with "&" give "5&1", and an empty source gives an empty string.
      before = separator;
    }
    return sb.toString();
  }
}
