/*
 * Read-only view over a sequence of recorded errors, together with the total number ever recorded.
 * orderBy, limit and filter each wrap a derived FluentIterable in a new list that carries the same
 * total. Chaining them therefore narrows the retained errors while cumulativeCount stays
 * unchanged. Every query walks the backing iterable again each time it runs.
 */
package com.kakao.oreum.tamra.internal.error;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.tamra.error.RecentTamraErrors;
import com.kakao.oreum.tamra.error.TamraError;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 에러 목록의 모음을 의미한다.
 *
 */
class TamraErrorList implements RecentTamraErrors {
	
	private final Iterable<TamraError> errors;
	/**
	 * Total of all errors recorded, which can exceed the errors held here; retainCount counts the
	 * errors this view actually yields.
	 */
	private final int totalCount;
	
	private TamraErrorList(Iterable<TamraError> errors, int totalCount) {
		this.errors = errors;
		this.totalCount = totalCount;
	}
	
	public static RecentTamraErrors of(Iterable<TamraError> errors, int totalCount) {
		return new TamraErrorList(errors, totalCount);
	}
	
	private RecentTamraErrors wrap(Iterable<TamraError> errors) {
		return of(errors, totalCount);
	}
	
	@Override
	public RecentTamraErrors orderBy(Comparator<? super TamraError> order) {
		return wrap(FluentIterable.from(errors).sorted(order));
	}
	
	@Override
	public RecentTamraErrors limit(int limit) {
		return wrap(FluentIterable.from(errors).limit(limit));
	}
	
	@Override
	public RecentTamraErrors filter(Predicate<? super TamraError> predicate) {
		return wrap(FluentIterable.from(errors).filter(predicate));
	}
	
	@Override
	public Optional<TamraError> mostRecent() {
		// Sorts by TamraError.RECENTLY_ORDER and takes the first, so the result ignores any order
		// chosen earlier with orderBy.
		return FluentIterable.from(errors).sorted(TamraError.RECENTLY_ORDER).first();
	}
	
	@Override
	public void foreach(Consumer<? super TamraError> consumer) {
		FluentIterable.from(errors).forEach(consumer);
	}
	
	@Override
	public boolean isEmpty() {
		// Checks only for a first element instead of counting, so a filtered view stops at the
		// first match.
		return !FluentIterable.from(errors).first().isPresent();
	}
	
	@Override
	public List<TamraError> toList() {
		return FluentIterable.from(errors).toList();
	}
	
	@Override
	public int cumulativeCount() {
		return totalCount;
	}
	
	@Override
	public int retainCount() {
		// Iterates the whole view; for example, limit(5) over 3 retained errors gives 3 here while
		// cumulativeCount keeps the original total.
		return FluentIterable.from(errors).size();
	}
	
	@Override
	public Iterator<TamraError> iterator() {
		return errors.iterator();
	}
}
