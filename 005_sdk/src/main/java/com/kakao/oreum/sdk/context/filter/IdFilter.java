package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Allows list of {@link com.kakao.oreum.sdk.context.CtxDataRef} that has an id within {@code ids}.
 */
@Accessibility.Public
@Stability.Evolving
public final class IdFilter implements CtxFilter {
    
    /**
     * A HashSet, so duplicate ids collapse and lookup relies on each id's equals and hashCode.
     */
    final private Set<Object> ids = new HashSet<>();
    
    /**
     * @param id A ctx data id to include.
     */
    public IdFilter(Object id) {
        ids.add(id);
    }
    
    /**
     * @param ids An array of ids to include.
     */
    public IdFilter(Object... ids) {
        for (Object id : ids) {
            this.ids.add(id);
        }
    }
    
    /**
     * @param ids An collection of ctx data ids to include.
     */
    public IdFilter(Collection ids) {
        this.ids.addAll(ids);
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // A ref passes only when its id is one of the stored ids. An empty set rejects every ref.
        return ids.contains(ctxDataRef.id());
    }
}
