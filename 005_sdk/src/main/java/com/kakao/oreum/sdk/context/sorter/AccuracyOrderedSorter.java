package com.kakao.oreum.sdk.context.sorter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;

/**
 * Order {@link com.kakao.oreum.sdk.context.CtxDataRef} by their accuracy.
 *
 */
@Accessibility.Public
@Stability.Evolving
public final class AccuracyOrderedSorter extends BaseCtxSorter {
    
    /**
     * @see BaseCtxSorter#compare(Object, Object)
     * @param lhs
     * @param rhs
     * @return @inheritdoc
     */
    @Override
    public int compare(CtxDataRef lhs, CtxDataRef rhs) {
        // The sign of the difference is used instead of casting it to int. For 0.3 against 0.2,
        // the delta is 0.1 and gives 1 rather than truncating to 0.
        double delta = lhs.accuracy() - rhs.accuracy();
        if (delta > 0.0d) {
            return 1;
        } else if (delta < 0.0d) {
            return -1;
        } else {
            return 0;
        }
    }
}
