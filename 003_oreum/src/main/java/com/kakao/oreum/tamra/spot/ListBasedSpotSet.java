/*
 * Ordered spot view backed by a plain list: every iteration yields the list sorted by the current
 * comparator through Dot's sort, and first, last, size, filter and limit all go through that
 * iteration. orderBy and reversed return new views over the same list, while filter and limit
 * build lists of their own from the sorted result.
 */
package com.kakao.oreum.tamra.spot;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.base.Optional;
import com.kakao.oreum.dotz.collection.Comparators;
import com.kakao.oreum.dotz.collection.ImmutableList;
import com.kakao.oreum.tamra.spot.filter.SpotFilterToPredicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public class ListBasedSpotSet implements OrderedSpotSet {

    /**
     * This list may be shared with other instances and with a list the caller passed to
     * createFrom, so changes made through that list show up here.
     */
    private List<Spot> spots;
    private Comparator<? super Spot> comparator;

    private ListBasedSpotSet(List<Spot> spots, Comparator<? super Spot> comparator) {
        // Duplicates are found by collapsing the list into a Set and comparing sizes; the check
        // runs only here and not on later changes to a shared list.
        Asserts.shouldBe(Dot.iterable(spots).toSet().size() == spots.size(), "spots has DUPLICATED spots");

        this.spots = spots;
        this.comparator = comparator;
    }

    public static OrderedSpotSet createFromArrayList(Iterable<Spot> spots, Comparator<? super Spot> comparator) {
        // Example: spots a, b, a become a set of two that is copied into a new list, so the
        // constructor check always passes.
        Set<Spot> removedDuplication = Dot.iterable(spots).toSet();
        return new ListBasedSpotSet(new ArrayList<Spot>(removedDuplication), comparator);
    }

    public static OrderedSpotSet createFrom(List<Spot> spots, Comparator<? super Spot> comparator) {
        return new ListBasedSpotSet(spots, comparator);
    }

    public static OrderedSpotSet createFrom(OrderedSpotSet other, Comparator<? super Spot> comparator) {
        if (other instanceof ListBasedSpotSet) {
            return new ListBasedSpotSet(((ListBasedSpotSet) other).spots, comparator);
        }

        return createFromArrayList(other, comparator);
    }

    @Nonnull
    @Override
    public Comparator<? super Spot> comparator() {
        return comparator;
    }

    @Nonnull
    @Override
    public OrderedSpotSet orderBy(Comparator<? super Spot> comparator) {
        return new ListBasedSpotSet(spots, comparator);
    }

    @Nonnull
    @Override
    public OrderedSpotSet reversed() {
        return orderBy(Comparators.reverse(comparator));
    }

    @Nonnull
    @Override
    public Optional<Spot> first() {
        return Dot.iterable(this).first();
    }

    @Nonnull
    @Override
    public Optional<Spot> last() {
        return Dot.iterable(this).last();
    }

    @Nonnull
    @Override
    public OrderedSpotSet filter(SpotFilter filter) {
        return new ListBasedSpotSet(Dot.iterable(this).filter(new SpotFilterToPredicate(filter)).toList(), comparator);
    }

    @Nonnull
    @Override
    public OrderedSpotSet limit(int maxSize) {
        return new ListBasedSpotSet(Dot.iterable(this).limit(maxSize).toList(), comparator);
    }

    @Nonnull
    @Override
    public List<Spot> toList() {
        // Built from the backing list in its stored order; unlike iteration, this does not apply
        // the comparator.
        return ImmutableList.copyOf(spots);
    }

    @Override
    public int size() {
        // Counts by iterating, which sorts the whole list each time.
        return Dot.iterable(this).size();
    }

    @Override
    public Iterator<Spot> iterator() {
        return Dot.iterable(spots).sort(comparator).iterator();
    }
}
