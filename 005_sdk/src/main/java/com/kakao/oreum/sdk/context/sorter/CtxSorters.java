package com.kakao.oreum.sdk.context.sorter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxSorter;

/**
 * The utility class for {@link CtxSorter}
 */
@Accessibility.Public
@Stability.Evolving
public final class CtxSorters {
    
    /**
     * @return A sorter that order {@link com.kakao.oreum.sdk.context.CtxDataRef} by their accuracy;
     * more accurate, latest in the sorted result.
     */
    static public CtxSorter accuracy() {
        // Ascending by accuracy, so the most accurate ref ends up last.
        return new AccuracyOrderedSorter();
    }
    
    /**
     * @return A sorter that order {@link com.kakao.oreum.sdk.context.CtxDataRef} by their emerged-at time;
     * latest, latest in the sorted result.
     */
    static public CtxSorter emergedAt() {
        // Ascending by emergedAt, so the most recent ref ends up last.
        return new EmergedAtOrderedSorter();
    }
    
    /**
     * Returns a sorter that sorts reversly. The reversed sorter
     * will reverse current behavior of a provided sorter.
     *
     * @param sorter A sorter which behavior will be reversed; {@link CtxSorter#reverse()}
     * @return The {@link CtxSorter} that have reversed behavior.
     */
    static public CtxSorter reversed(CtxSorter sorter) {
        // The assert only runs when assertions are enabled. Otherwise a null sorter fails with
        // NullPointerException on the next call.
        assert sorter != null;
        // Reversal is delegated to the sorter. For a BaseCtxSorter, the result compares with the
        // arguments swapped.
        return sorter.reverse();
    }
    
    private CtxSorters() {}
}
