package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import javax.annotation.Nullable;

/**
 * Read-only, immutable view of {@link CtxDataRef}.
 *
 * <pre>
 * <code>CtxDataSet dataSet;</code></pre>
 *
 * <ul>
 *     <li>Limit to 5 at most.
 * <pre>
 * <code>CtxDataSet filtered = dataSet.limit(5);</code></pre></li>
 *
 *     <li>Filter and sort by criteria.
 * <pre>
 * <code>CtxDataSet filtered =
 *  dataSet.filter(new CtxFilter() {
 *  public boolean include(CtxDataRef ctxDataRef) {
 *    return ctxDataRef.accuracy() > 0.1;
 *  }
 *  }).orderBy(sorter);</code></pre></li>
 *
 *     <li>Access each {@link CtxDataRef}.
 * <pre>
 * <code>for (CtxDataRef data : filtered) {
 *    System.out.println("CtxDataRef.id : " + data.id());
 * }</code></pre></li>
 *
 * </ul>
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxDataSet extends Iterable<CtxDataRef> {

    /**
     * Select {@link CtxDataRef}s based on the {@link CtxFilter} configured.
     *
     * @param filter {@link CtxFilter} to select with.
     * @return Filtered {@link CtxDataSet}.
     */
    CtxDataSet filter(CtxFilter filter);

    /**
     * Order {@link CtxDataRef}s based on the {@link CtxSorter} configured.
     *
     * @param sorter Configured {@link CtxSorter} instance.
     * @return Ordered {@link CtxDataSet}.
     */
    CtxDataSet orderBy(CtxSorter sorter);

    /**
     * Limit the maximum size of {@link CtxDataSet}.
     *
     * @param max number of maximum size.
     * @return Limited {@link CtxDataSet}.
     */
    CtxDataSet limit(final int max);

    /**
     * Extract the first element of {@link CtxDataSet}.
     *
     * @return First {@link CtxDataRef}.
     */
    @Nullable
    CtxDataRef firstOrNull();

    /**
     * @return Number of {@link CtxDataRef}s in {@link CtxDataSet}.
     */
    int size();

}
