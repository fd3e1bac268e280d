/*
 * Declares a read-only, iterable view of recent TamraError records. Ordering, limiting and
 * filtering each return another RecentTamraErrors, so calls can be chained. The view also offers
 * the most recent entry, iteration, a list copy and two counts.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Predicate;

import java.util.Comparator;
import java.util.List;

@Immutable
public interface RecentTamraErrors extends Iterable<TamraError> {
    /**
     * Fixed at 100; the interface itself never uses this value.
     */
    int MAX_RETAIN_COUNT = 100;

    RecentTamraErrors orderBy(Comparator<? super TamraError> comparator);

    RecentTamraErrors limit(int maxSize);

    RecentTamraErrors filter(Predicate<? super TamraError> predicate);

    Optional<TamraError> mostRecent();

    void foreach(Consumer<? super TamraError> consumer);

    boolean isEmpty();

    List<TamraError> toList();

    int cumulativeCount();

    int retainCount();

}
