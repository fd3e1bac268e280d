package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query view over a sequence of History records. limit, filter and orderBy return another
 * MyHistories for chaining, while the other methods test, pick, count or copy the elements out. It
 * mirrors NearbySpots but has no sensing time.
 */
public interface MyHistories extends Iterable<History> {
    MyHistories limit(int count);

    MyHistories filter(Predicate<? super History> predicate);

    boolean all(Predicate<? super History> predicate);

    boolean any(Predicate<? super History> predicate);

    /**
     * Optional results let first, last and get report a missing element without returning null.
     */
    Optional<History> first();

    Optional<History> last();

    Optional<History> get(int index);

    MyHistories orderBy(Comparator<? super History> comparator);

    List<History> toList();

    Set<History> toSet();

    <T> Map<T, Collection<History>> index(Function<? super History, ? extends T> on);

    @Nonnull
    <T> Map<History, T> toMap(Function<? super History, ? extends T> of);

    @Nonnull
    <T> Collection<T> transform(Function<? super History, ? extends T> with);

    void foreach(Consumer<? super History> consumer);

    int size();

    boolean isEmpty();
}
