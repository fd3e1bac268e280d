/*
 * Query view over a group of Spots, implemented by NearbySpotList. limit, filter and orderBy
 * return new views, the other methods test, pick, count or copy the spots, and sensedAt gives a
 * time stamp.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Accessibility.Public
public interface NearbySpots extends Iterable<Spot> {
    NearbySpots limit(int count);

    NearbySpots filter(Predicate<? super Spot> predicate);

    boolean all(Predicate<? super Spot> predicate);

    boolean any(Predicate<? super Spot> predicate);

    Optional<Spot> first();

    Optional<Spot> last();

    Optional<Spot> get(int index);

    NearbySpots orderBy(Comparator<? super Spot> comparator);

    List<Spot> toList();

    Set<Spot> toSet();

    <T> Map<T, Collection<Spot>> index(Function<? super Spot, ? extends T> on);

    @Nonnull
    <T> Map<Spot, T> toMap(Function<? super Spot, ? extends T> of);

    @Nonnull
    <T> Collection<T> transform(Function<? super Spot, ? extends T> with);

    void foreach(Consumer<? super Spot> consumer);

    int size();

    boolean isEmpty();

    /**
     * In NearbySpotList this is the clock time at which that list object was made, so a list from
     * filter, limit or orderBy carries its own creation time rather than its source's.
     */
    Date sensedAt();
}
