package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

/**
 * Empty implementation of {@link CtxDataObserver}; override only the needed callbacks.
 */
@Accessibility.Public
@Stability.Evolving
public abstract class CtxDataObserverAdapter implements CtxDataObserver {

    /**
     * Notify when the {@link CtxDataRef} is created and stored into the DataSet.
     *
     * @param created created {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     */
    @Override
    public void emerged(CtxDataRef created, CtxDataSet dataSet) { }

    /**
     * Notify when the {@link CtxDataRef} is deleted from the DataSet.
     *
     * @param deleted deleted {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     */
    @Override
    public void disappeared(CtxDataRef deleted, CtxDataSet dataSet) { }

    /**
     * Notify when the accuracy of the {@link CtxDataRef} is changed.
     *
     * @param changed changed {@link CtxDataRef} instance.
     * @param dataSet affected {@link CtxDataSet}.
     * @param previousAccuracy previous accuracy.
     */
    @Override
    public void accuracyChanged(CtxDataRef changed, CtxDataSet dataSet, double previousAccuracy) { }

}
