package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * This interface provides methods to notify.
 */
@Accessibility.Public
@Stability.Evolving
public interface ObserableCtxDataSet extends CtxDataSet {

    /**
     * Register {@link CtxDataObserver} to observe {@link CtxDataRef}.
     *
     * @param observer the {@link CtxDataObserver}.
     */
    void addObserver(CtxDataObserver observer);

    /**
     * Remove registered {@link CtxDataObserver}.
     *
     * @param observer the {@link CtxDataObserver}.
     */
	void removeObserver(CtxDataObserver observer);

}
