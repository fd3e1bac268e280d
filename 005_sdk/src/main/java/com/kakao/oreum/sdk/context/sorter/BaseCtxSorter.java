package com.kakao.oreum.sdk.context.sorter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataRef;
import com.kakao.oreum.sdk.context.CtxSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The base class of {@link CtxSorter} that provides some default methods.
 * <p>
 * This class implements {@link CtxSorter} and
 * {@link Comparator} comparator for {@link CtxDataRef}.
 */
@Accessibility.Public
@Stability.Evolving
abstract public class BaseCtxSorter implements CtxSorter, Comparator<CtxDataRef> {
    
    /**
     * @param ctxDataRefs A list of {@link CtxDataRef} to be sorted.
     * @return A sorted list.
     */
    @Override final public List<CtxDataRef> sort(Iterable<CtxDataRef> ctxDataRefs) {
        // Copies into a new list, so the input Iterable is never modified and the caller owns the
        // returned list.
        List<CtxDataRef> dataToSort = new ArrayList<>();
        for (CtxDataRef dataRef : ctxDataRefs) {
            dataToSort.add(dataRef);
        }
        // Collections.sort is stable, so refs that compare equal keep their input order.
        Collections.sort(dataToSort, this);
        return dataToSort;
    }
    
    /**
     * @see CtxSorter#comparator()
     * @return @inheritdoc
     */
    @Override final public Comparator<CtxDataRef> comparator() {
        // The sorter is its own comparator, so compare defines both sort and comparator.
        return this;
    }
    
    @Override
    public CtxSorter reverse() {
        final BaseCtxSorter self = this;
        return new BaseCtxSorter() {
            @Override
            public int compare(CtxDataRef o1, CtxDataRef o2) {
                // Swapping the arguments inverts the order. Equal pairs still give 0, so ties keep
                // their input order after reversing too.
                return self.comparator().compare(o2, o1);
            }
        };
    }
}
