/*
 * Reducer that keeps the earlier of two dates by delegating to SlidingBeaconBuffer.earliest.
 * bestOf folds ranged times through it from a null start, so the first date seeds the result.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Reducer;

import java.util.Date;

final class EarlierDateReducer implements Reducer<Date, Date> {

    private static final EarlierDateReducer INSTANCE = new EarlierDateReducer();

    private EarlierDateReducer() {
    }

    @Override
    public Date reduce(Date identity, Date input) {

        return SlidingBeaconBuffer.earliest(identity, input);

    }

    public static Reducer<Date, Date> instance() {
        return INSTANCE;
    }
}
