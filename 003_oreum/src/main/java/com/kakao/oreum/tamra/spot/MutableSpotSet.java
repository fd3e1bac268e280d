/*
 * Editable spot set keyed by spot id that reports each change to one optional SpotSetObserver.
 * Writes go to spotList, and every read is delegated to spotSet, a ListBasedSpotSet built over
 * that same list with the accuracy comparator, so reads reflect each put and remove without
 * rebuilding. orderBy and reversed likewise return views over the same list.
 */
package com.kakao.oreum.tamra.spot;

import com.kakao.oreum.dotz.base.Optional;
import com.kakao.oreum.tamra.spot.comparator.SpotComparators;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

public class MutableSpotSet implements ObservableSpotSet {
    private final OptionalObserver optionalObserver = new OptionalObserver();
    private final List<Spot> spotList;
    private final OrderedSpotSet spotSet;

    public MutableSpotSet() {
        this(new ArrayList<Spot>());
    }

    /**
     * The list is kept as passed, so later outside changes to it are visible here; it must hold no
     * duplicate spots, which the ListBasedSpotSet constructor checks.
     */
    public MutableSpotSet(List<Spot> spotList) {
        this.spotList = spotList;
        this.spotSet = ListBasedSpotSet.createFrom(this.spotList, SpotComparators.byAccuracy());
    }

    @Override
    public void putSpot(Spot spot) {
        // At most one spot per id is kept: a spot whose id is already present replaces the earlier
        // one and is reported as changed with both versions; otherwise it is appended and reported
        // as added.
        Spot prevSpot = findById(spot.id());

        if (prevSpot != null) {
            spotList.remove(prevSpot);
            // The replacement goes to the end of the list; that position affects toList, while
            // iteration reorders everything by the comparator.
            spotList.add(spot);
            optionalObserver.changed(spot, prevSpot);
        } else {
            spotList.add(spot);
            optionalObserver.added(spot);
        }
    }

    @Override
    public void removeSpot(long id) {
        Spot spot = findById(id);

        // Removing an unknown id does nothing and sends no event.
        if (spot != null) {
            spotList.remove(spot);
            optionalObserver.removed(spot);
        }
    }

    /**
     * Linear scan that returns the first spot with a matching id, or null when none matches.
     */
    private Spot findById(long id) {
        for (Spot spot : this.spotList) {
            if (spot.id() == id) {
                return spot;
            }
        }

        return null;
    }

    @Override
    public void setObserver(SpotSetObserver spotSetObserver) {
        optionalObserver.setDelegate(spotSetObserver);
    }

    @Nonnull
    @Override
    public Comparator<? super Spot> comparator() {
        return spotSet.comparator();
    }

    @Nonnull
    @Override
    public OrderedSpotSet orderBy(Comparator<? super Spot> comparator) {
        return spotSet.orderBy(comparator);
    }

    @Nonnull
    @Override
    public OrderedSpotSet reversed() {
        return spotSet.reversed();
    }

    @Nonnull
    @Override
    public Optional<Spot> first() {
        return spotSet.first();
    }

    @Nonnull
    @Override
    public Optional<Spot> last() {
        return spotSet.last();
    }

    @Nonnull
    @Override
    public OrderedSpotSet filter(SpotFilter filter) {
        return spotSet.filter(filter);
    }

    @Nonnull
    @Override
    public OrderedSpotSet limit(int maxSize) {
        return spotSet.limit(maxSize);
    }

    @Nonnull
    @Override
    public List<Spot> toList() {
        return spotSet.toList();
    }

    @Override
    public int size() {
        return spotSet.size();
    }

    @Override
    public Iterator<Spot> iterator() {
        return spotSet.iterator();
    }

    /**
     * Lets put and remove notify without null checks: with no delegate set, events are dropped,
     * and setObserver replaces any earlier delegate, so only one observer is notified.
     */
    private final class OptionalObserver implements SpotSetObserver {
        private SpotSetObserver delegate = null;

        void setDelegate(SpotSetObserver spotSetObserver) {
            this.delegate = spotSetObserver;
        }

        @Override
        public void added(Spot spot) {
            if (delegate != null) {
                delegate.added(spot);
            }
        }

        @Override
        public void removed(Spot spot) {
            if (delegate != null) {
                delegate.removed(spot);
            }
        }

        @Override
        public void changed(Spot changedSpot, Spot beforeChange) {
            if (delegate != null) {
                delegate.changed(changedSpot, beforeChange);
            }
        }
    }
}
