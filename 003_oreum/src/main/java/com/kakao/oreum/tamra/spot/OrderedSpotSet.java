/*
 * Read-only spot view: orderBy and reversed return sets with a new comparator, and filter and
 * limit narrow the contents. first and last are declared as non-null Optionals, so an empty set is
 * expressed through the Optional and not through a null result.
 */
package com.kakao.oreum.tamra.spot;

import com.kakao.oreum.dotz.base.Optional;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Collection of spots, iterated in the order of its Comparator.
 */
public interface OrderedSpotSet extends Iterable<Spot> {
    @Nonnull
    Comparator<? super Spot> comparator();

    @Nonnull
    OrderedSpotSet orderBy(Comparator<? super Spot> comparator);

    @Nonnull
    OrderedSpotSet reversed();

    @Nonnull
    Optional<Spot> first();

    @Nonnull
    Optional<Spot> last();

    @Nonnull
    OrderedSpotSet filter(SpotFilter filter);

    @Nonnull
    OrderedSpotSet limit(int maxSize);

    @Nonnull
    List<Spot> toList();

    int size();
}
