package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxDataType;
import com.kakao.oreum.sdk.context.CtxFilter;

/**
 * Allows {@link com.kakao.oreum.sdk.context.CtxDataRef} that has type exactly
 * same with {@code type}.
 */
@Accessibility.Public
@Stability.Evolving
public final class TypeFilter implements CtxFilter {
    
    final private CtxDataType filterType;
    
    /**
     * @param type The type to filter.
     */
    public TypeFilter(CtxDataType type) {
        filterType = type;
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // equals is called on the ref's type with filterType as the argument. Matching therefore
        // follows CtxDataType's equals, and the ref's type must not be null.
        return ctxDataRef.type().equals(filterType);
    }
}
