/*
 * Binds an engine, an Optional and a RangedBeacon so that a lookup yielding BeaconData can finish
 * by calling engine.toBeacon. apply passes the three captured values, together with the BeaconData
 * it receives, to toBeacon and returns that result unchanged. The raw Optional and Object types
 * leave the result untyped for the caller.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.BeaconData;

final class ResolveFunction implements Function<BeaconData, Object> {

    private final RangingEngine engine;
    private final Optional optional;
    private final RangedBeacon rangedBeacon;

    private ResolveFunction(final RangingEngine engine,
            final Optional optional,
            final RangedBeacon rangedBeacon) {
        this.engine = engine;
        this.optional = optional;
        this.rangedBeacon = rangedBeacon;
    }

    @Override
    public Object apply(final BeaconData input) {
        return engine.toBeacon(optional, rangedBeacon, input);
    }

    public static Function<BeaconData, Object> of(
            final RangingEngine engine,
            final Optional optional,
            final RangedBeacon rangedBeacon) {
        return new ResolveFunction(engine, optional, rangedBeacon);
    }

}
