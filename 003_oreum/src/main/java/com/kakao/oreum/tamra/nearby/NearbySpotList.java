package com.kakao.oreum.tamra.nearby;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.util.check.Checks;
import com.kakao.oreum.util.collection.FluentSequence;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps an Iterable of spots together with the time it was sensed. Every query wraps the same
 * Iterable again, so repeated calls see whatever it yields at that moment.
 */
@Accessibility.Private
public class NearbySpotList implements NearbySpots {

    private final Iterable<Spot> spots;
    private final Date sensedDate;

    /**
     * Shared by all instances. Each fromIterable call stamps the new list with this clock's
     * current time.
     */
    private static final Clock clock = new SystemClock();

    /**
     * Both arguments must be non-null. The Iterable is kept as given.
     */
    private NearbySpotList(Iterable<Spot> spots, Date sensedDate) {
        Checks.notNull(spots);
        Checks.notNull(sensedDate);

        this.spots = spots;
        this.sensedDate = sensedDate;
    }

    public static NearbySpots fromIterable(Iterable<Spot> values) {
        return new NearbySpotList(values, clock.now());
    }

    public static NearbySpots fromSpots(Spot... spots) {
        return fromIterable(FluentSequence.of(spots));
    }

    /**
     * Derived lists from limit, filter and orderBy go through fromIterable, so each carries a
     * fresh sensed time rather than this list's.
     */
    @Override
    public NearbySpots limit(int count) {
        return fromIterable(FluentSequence.from(spots).limit(count));
    }

    @Override
    public NearbySpots filter(Predicate<? super Spot> predicate) {
        return fromIterable(FluentSequence.from(spots).filter(predicate));
    }

    @Override
    public boolean all(Predicate<? super Spot> predicate) {
        return FluentSequence.from(spots).allMatch(predicate);
    }

    @Override
    public boolean any(Predicate<? super Spot> predicate) {
        return FluentSequence.from(spots).anyMatch(predicate);
    }

    @Override
    public Optional<Spot> first() {
        return FluentSequence.from(spots).first();
    }

    @Override
    public Optional<Spot> last() {
        return FluentSequence.from(spots).last();
    }

    @Override
    public Optional<Spot> get(int index) {
        return FluentSequence.from(spots).get(index);
    }

    @Override
    public NearbySpots orderBy(Comparator<? super Spot> comparator) {
        return fromIterable(FluentSequence.from(spots).sorted(comparator));
    }

    @Override
    public List<Spot> toList() {
        return FluentSequence.from(spots).toList();
    }

    @Override
    public Set<Spot> toSet() {
        return FluentSequence.from(spots).toSet();
    }

    @Override
    public <T> Map<T, Collection<Spot>> index(Function<? super Spot, ? extends T> on) {
        return FluentSequence.from(spots).index(on);
    }

    @Override
    public <T> Map<Spot, T> toMap(Function<? super Spot, ? extends T> of) {
        return FluentSequence.from(spots).toMap(of);
    }

    @Override
    public <T> Collection<T> transform(Function<? super Spot, ? extends T> with) {
        return FluentSequence.from(spots).transform(with).toList();
    }

    @Override
    public void foreach(Consumer<? super Spot> consumer) {
        FluentSequence.from(spots).each(consumer);
    }

    @Override
    public int size() {
        return FluentSequence.from(spots).size();
    }

    /**
     * Asks only for the first element instead of counting, so it stops after at most one item.
     */
    @Override
    public boolean isEmpty() {
        return !FluentSequence.from(spots).first().isPresent();
    }

    @Override
    public Date sensedAt() {
        return sensedDate;
    }

    /**
     * Hands out the underlying Iterable's iterator directly, so it behaves exactly as that
     * Iterable's does.
     */
    @Override
    public Iterator<Spot> iterator() {
        return spots.iterator();
    }
}
