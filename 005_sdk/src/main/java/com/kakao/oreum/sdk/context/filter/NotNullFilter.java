package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

/**
 * Allows every non-null {@link CtxDataRef}. This is the same thing as not applying any filter.
 */
@Accessibility.Public
@Stability.Evolving
public final class NotNullFilter implements CtxFilter {
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // The other leaf filters call methods on the ref directly. This one alone handles null,
        // and it rejects it.
        return ctxDataRef != null;
    }
}
