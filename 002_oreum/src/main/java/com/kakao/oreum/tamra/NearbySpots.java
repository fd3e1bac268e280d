/*
 * A queryable collection of sensed spots together with the time they were sensed. limit, filter
 * and orderBy return another NearbySpots, so they can be chained. first, last and get return an
 * Optional rather than null when no element exists. toList, toSet, index, toMap and transform
 * convert the spots into standard collections.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public interface NearbySpots extends Iterable<Spot> {

    NearbySpots limit(int limit);

    NearbySpots filter(Predicate<? super Spot> predicate);

    boolean all(Predicate<? super Spot> predicate);

    boolean any(Predicate<? super Spot> predicate);

    Optional<Spot> first();

    Optional<Spot> last();

    Optional<Spot> get(int position);

    NearbySpots orderBy(Comparator<? super Spot> comparator);

    List<Spot> toList();

    Set<Spot> toSet();

    <T> Map<T, Collection<Spot>> index(Function<? super Spot, ? extends T> indexKey);
    
    @Nonnull
    <T> Map<Spot, T> toMap(Function<? super Spot, ? extends T> valueFn);
    
    @Nonnull
    <T> Collection<T> transform(Function<? super Spot, ? extends T> transform);

    void foreach(Consumer<? super Spot> consumer);

    int size();

    boolean isEmpty();

    Date sensedAt();

}
