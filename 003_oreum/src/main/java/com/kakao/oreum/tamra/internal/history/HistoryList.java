/*
 * Wraps an iterable of History and answers the MyHistories queries over it through FluentIterable.
 * limit, filter and orderBy return a new HistoryList over the derived iterable instead of changing
 * this one, so calls can be chained. Each query walks the wrapped iterable again from the start.
 * Its result reflects whatever that iterable yields at that moment.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.tamra.base.History;
import com.kakao.oreum.tamra.base.MyHistories;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryList implements MyHistories {

	private final Iterable<History> histories;

	private HistoryList(Iterable<History> histories) {
		// Rejects a null iterable at construction, so later queries need no null check.
		Preconditions.checkNotNull(histories);
		this.histories = histories;
	}

	@Override
	public Iterator<History> iterator() {
		return histories.iterator();
	}

	public static MyHistories of(Iterable<History> histories) {
		return new HistoryList(histories);
	}

	public static MyHistories copyOf(Iterable<History> histories) {
		return new HistoryList(histories);
	}

	@Override
	public MyHistories limit(int limit) {
		return of(FluentIterable.from(histories).limit(limit));
	}

	@Override
	public MyHistories filter(Predicate<? super History> predicate) {
		return of(FluentIterable.from(histories).filter(predicate));
	}

	@Override
	public boolean all(Predicate<? super History> predicate) {
		return FluentIterable.from(histories).allMatch(predicate);
	}

	@Override
	public boolean any(Predicate<? super History> predicate) {
		return FluentIterable.from(histories).anyMatch(predicate);
	}

	@Override
	public Optional<History> first() {
		return FluentIterable.from(histories).first();
	}

	@Override
	public Optional<History> last() {
		return FluentIterable.from(histories).last();
	}

	@Override
	public Optional<History> get(int index) {
		return FluentIterable.from(histories).get(index);
	}

	@Override
	public MyHistories orderBy(Comparator<? super History> comparator) {
		return of(FluentIterable.from(histories).sorted(comparator));
	}

	@Override
	public List<History> toList() {
		return FluentIterable.from(histories).toList();
	}

	@Override
	public Set<History> toSet() {
		return FluentIterable.from(histories).toSet();
	}

	@Override
	public <T> Map<T, Collection<History>> index(Function<? super History, ? extends T> indexer) {
		// Groups histories under the key the indexer returns for each; histories that share a key
		// end up in one collection.
		return FluentIterable.from(histories).index(indexer);
	}

	@Override
	public <T> Map<History, T> toMap(Function<? super History, ? extends T> valueFunction) {
		// The histories themselves are the keys, so equal histories collapse into a single entry.
		return FluentIterable.from(histories).toMap(valueFunction);
	}

	@Override
	public <T> Collection<T> transform(Function<? super History, ? extends T> mapper) {
		// Unlike limit, filter and orderBy, this returns a materialised list of mapped values
		// rather than another MyHistories.
		return FluentIterable.from(histories).<T>transform(mapper).toList();
	}

	@Override
	public void foreach(Consumer<? super History> consumer) {
		FluentIterable.from(histories).forEach(consumer);
	}

	@Override
	public int size() {
		// Counts by iterating every element on each call.
		return FluentIterable.from(histories).size();
	}

	@Override
	public boolean isEmpty() {
		// Looks only for a first element, so it stops early instead of counting all of them.
		return !FluentIterable.from(histories).first().isPresent();
	}
}
