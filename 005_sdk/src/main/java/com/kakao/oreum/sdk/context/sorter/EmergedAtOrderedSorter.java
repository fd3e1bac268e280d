package com.kakao.oreum.sdk.context.sorter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;

/**
 * Order {@link com.kakao.oreum.sdk.context.CtxDataRef} by their emerged time.
 *
 */
@Accessibility.Public
@Stability.Evolving
public final class EmergedAtOrderedSorter extends BaseCtxSorter {
    
    /**
     * @see BaseCtxSorter#compare(Object, Object)
     * @param lhs
     * @param rhs
     * @return @inheritdoc
     */
    @Override
    public int compare(CtxDataRef lhs, CtxDataRef rhs) {
        // Date.compareTo orders by millisecond time, ascending. The latest ref sorts last, and
        // equal times keep their input order.
        return lhs.emergedAt().compareTo(rhs.emergedAt());
    }
}
