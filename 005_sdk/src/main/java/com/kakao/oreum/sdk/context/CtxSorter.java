package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import java.util.Comparator;
import java.util.List;

/**
 * Sort and order a list of {@link CtxDataRef}s.
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxSorter {

	/**
	 * Sort based on the order of {@link CtxDataRef} and {@link Comparator}.
	 *
	 * @param input Source of {@link CtxDataRef}.
	 * @return Sorted list of {@link CtxDataRef}.
	 */
	List<CtxDataRef> sort(Iterable<CtxDataRef> input);

	/**
	 * For implementation-specific usage.
	 *
	 * @return Related {@link Comparator}.
	 */
	Comparator<CtxDataRef> comparator();

	/**
	 * Reverse the result of sort.
	 *
	 * @return A reversed {@link CtxSorter}.
	 */
	CtxSorter reverse();

}
