/*
 * Implements NearbySpots over any Iterable of Spots plus a creation time. Each query wraps the
 * backing iterable in a fresh FluentIterable and delegates to it. limit, filter and orderBy put
 * their result in a new list through fromIterable, which stamps the current clock time. The
 * backing iterable is held, not copied, so iteration and counts reflect its contents at the moment
 * of each call.
 */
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
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.collect.FluentIterable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Accessibility.Private
public class NearbySpotList implements NearbySpots {

    private final Iterable<Spot> spots;
    private final Date sensedDate;

    /**
     * One clock, shared by all instances, supplies the sensing time in fromIterable.
     */
    private static final Clock clock = new SystemClock();

    private NearbySpotList(Iterable<Spot> spots, Date sensedDate) {
        // Both arguments are required; fromIterable always supplies the time, so only a null
        // iterable can fail here.
        Preconditions.checkNotNull(spots);
        Preconditions.checkNotNull(sensedDate);

        this.spots = spots;
        this.sensedDate = sensedDate;
    }

    public static NearbySpots fromIterable(Iterable<Spot> values) {
        return new NearbySpotList(values, clock.now());
    }

    public static NearbySpots fromSpots(Spot... spots) {
        // Called with no arguments, this yields an empty list, which NearbySpotsHolder uses as its
        // default.
        return fromIterable(FluentIterable.of(spots));
    }

    @Override
    public NearbySpots limit(int count) {
        // The result's sensedAt is the time of this call, not this list's time.
        return fromIterable(FluentIterable.from(spots).limit(count));
    }

    @Override
    public NearbySpots filter(Predicate<? super Spot> predicate) {
        return fromIterable(FluentIterable.from(spots).filter(predicate));
    }

    @Override
    public boolean all(Predicate<? super Spot> predicate) {
        return FluentIterable.from(spots).allMatch(predicate);
    }

    @Override
    public boolean any(Predicate<? super Spot> predicate) {
        return FluentIterable.from(spots).anyMatch(predicate);
    }

    @Override
    public Optional<Spot> first() {
        return FluentIterable.from(spots).first();
    }

    @Override
    public Optional<Spot> last() {
        return FluentIterable.from(spots).last();
    }

    @Override
    public Optional<Spot> get(int index) {
        return FluentIterable.from(spots).get(index);
    }

    @Override
    public NearbySpots orderBy(Comparator<? super Spot> comparator) {
        return fromIterable(FluentIterable.from(spots).sorted(comparator));
    }

    @Override
    public List<Spot> toList() {
        return FluentIterable.from(spots).toList();
    }

    @Override
    public Set<Spot> toSet() {
        return FluentIterable.from(spots).toSet();
    }

    @Override
    public <T> Map<T, Collection<Spot>> index(Function<? super Spot, ? extends T> on) {
        return FluentIterable.from(spots).index(on);
    }

    @Override
    public <T> Map<Spot, T> toMap(Function<? super Spot, ? extends T> of) {
        return FluentIterable.from(spots).toMap(of);
    }

    @Override
    public <T> Collection<T> transform(Function<? super Spot, ? extends T> with) {
        return FluentIterable.from(spots).<T>transform(with).toList();
    }

    @Override
    public void foreach(Consumer<? super Spot> consumer) {
        FluentIterable.from(spots).forEach(consumer);
    }

    @Override
    public int size() {
        // Counts through the FluentIterable on each call; the count is not cached.
        return FluentIterable.from(spots).size();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by whether first finds an element.
        return !FluentIterable.from(spots).first().isPresent();
    }

    @Override
    public Date sensedAt() {
        return sensedDate;
    }

    @Override
    public Iterator<Spot> iterator() {
        // Returns the backing iterable's own iterator, with no FluentIterable wrapping.
        return spots.iterator();
    }
}
