package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * This interface observes the {@link CtxDataRef}.
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxDataObserver {

    /**
     * Notify when the {@link CtxDataRef} is created and stored into the DataSet.
     *
     * @param created created {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     */
    void emerged(CtxDataRef created, CtxDataSet dataSet);

    /**
     * Notify when the {@link CtxDataRef} is deleted from the DataSet.
     *
     * @param deleted deleted {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     */
    void disappeared(CtxDataRef deleted, CtxDataSet dataSet);

    /**
     * Notify when the accuracy of the {@link CtxDataRef} is changed.
     *
     * @param changed changed {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     * @param previousAccuracy previous accuracy.
     */
    void accuracyChanged(CtxDataRef changed, CtxDataSet dataSet, double previousAccuracy);

}
