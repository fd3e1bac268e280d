package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

import java.util.Date;

/**
 * Allows {@link com.kakao.oreum.sdk.context.CtxDataRef} that has emergedAt value
 * at or after the {@code emergedAt} value to include.
 */
@Accessibility.Public
@Stability.Evolving
public final class EmergedSinceFilter implements CtxFilter {
    
    final private Date emergedAt;
    
    /**
     * @param emergedAt  An emerged timestamp value to filter.
     */
    public EmergedSinceFilter(Date emergedAt) {
        this.emergedAt = emergedAt;
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // after() is strict, so the equals test is what lets a ref with exactly the same timestamp
        // through. This makes the bound inclusive.
        return ctxDataRef.emergedAt().after(emergedAt) || ctxDataRef.emergedAt().equals(emergedAt);
    }
}
