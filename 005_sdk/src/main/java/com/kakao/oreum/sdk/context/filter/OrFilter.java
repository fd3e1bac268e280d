package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters {@link com.kakao.oreum.sdk.context.CtxDataRef}
 * that are satisfy any of provided filters.
 */
@Accessibility.Public
@Stability.Evolving
public final class OrFilter implements CtxFilter {
    
    final private List<CtxFilter> filters = new ArrayList<>();
    
    /**
     * @param filter The first filter to apply.
     * @param rests More filters to apply.
     */
    public OrFilter(CtxFilter filter, CtxFilter... rests) {
        filters.add(filter);
        for (CtxFilter f : rests) {
            filters.add(f);
        }
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // Filters are tried in order. The first one that accepts returns true, and the remaining
        // filters are skipped.
        for (CtxFilter filter : filters) {
            if (filter.include(ctxDataRef)) {
                return true;
            }
        }
        
        // Reached only when every filter rejected. With a single filter, the result equals that
        // filter's result.
        return false;
    }
}
