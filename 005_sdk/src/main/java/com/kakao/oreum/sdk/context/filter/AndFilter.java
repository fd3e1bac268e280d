package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters {@link com.kakao.oreum.sdk.context.CtxDataRef}
 * that are satisfy all provided filters.
 */
@Accessibility.Public
@Stability.Evolving
public final class AndFilter implements CtxFilter {
    
    final private List<CtxFilter> filters = new ArrayList<>();
    
    /**
     * @param filter The first filter to apply.
     * @param rests More filters to apply.
     */
    public AndFilter(CtxFilter filter, CtxFilter... rests) {
        filters.add(filter);
        for (CtxFilter f : rests) {
            filters.add(f);
        }
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // Filters run in the order given and stop at the first one that rejects, so later filters
        // are never consulted once one returns false.
        for (CtxFilter filter : filters) {
            if (!filter.include(ctxDataRef)) {
                return false;
            }
        }
        
        // Reached only when every filter accepted the ref.
        return true;
    }
}
