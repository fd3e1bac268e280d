package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

/**
 * Deny {@link com.kakao.oreum.sdk.context.CtxDataRef} allowed by the provided filter.
 */
@Accessibility.Public
@Stability.Evolving
public final class NotFilter implements CtxFilter {
    
    final private CtxFilter filter;
    
    /**
     * @param filter A filter to revoke.
     */
    public NotFilter(CtxFilter filter) {
        this.filter = filter;
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // The wrapped result is negated as-is. For example, not(allpass()) rejects every non-null
        // ref but accepts null.
        return !filter.include(ctxDataRef);
    }
}
