package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxFilter;

/**
 * Allows {@link com.kakao.oreum.sdk.context.CtxDataRef} that has an accuracy
 * which is bigger means or equal than the {@code minAccuracy} value.
 */
@Accessibility.Public
@Stability.Evolving
public final class MinAccuracyFilter implements CtxFilter {
    
    final private double minAccuracy;
    
    /**
     * @param minAccuracy A minimum accuracy value to filter. This should be between 0.0 and 1.0.
     */
    public MinAccuracyFilter(double minAccuracy) {
        // Both ends are inclusive: 0.0 and 1.0 are accepted. NaN fails both comparisons, so it
        // passes this check, and then no ref satisfies >= NaN.
        if (minAccuracy > 1.0d || minAccuracy < 0) {
            throw new IllegalArgumentException("'minAccuracy' should be between 0.0 and 1.0.");
        }
        this.minAccuracy = minAccuracy;
    }
    
    @Override
    public boolean include(CtxDataRef ctxDataRef) {
        // A ref whose accuracy exactly equals minAccuracy passes.
        return ctxDataRef.accuracy() >= minAccuracy;
    }
}
