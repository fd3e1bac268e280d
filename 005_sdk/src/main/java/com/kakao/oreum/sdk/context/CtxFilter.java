package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * Extract {@link CtxDataRef}s from {@link CtxDataSet}.
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxFilter {

	/**
	 * Evaluate {@link CtxDataRef} whether this match this {@link CtxFilter}.
	 *
	 * @param dataRef a {@link CtxDataRef} to evaluate.
	 * @return <code>true</code> if dataRef matches filter, or <code>false</code>.
	 */
	boolean include(CtxDataRef dataRef);

}
