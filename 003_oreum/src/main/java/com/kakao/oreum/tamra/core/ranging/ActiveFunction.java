/*
 * Adapts a RangingEngine into a Function over RangedBeacon, so a function-based pipeline can map
 * each ranged beacon through engine.convert; the private constructor leaves of as the only way to
 * build one.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;

final class ActiveFunction implements Function<RangedBeacon, RangedBeacon> {

    private final RangingEngine engine;

    private ActiveFunction(final RangingEngine engine) {
        this.engine = engine;
    }

    @Override
    public RangedBeacon apply(final RangedBeacon input) {
        return engine.convert(input);
    }

    public static Function<RangedBeacon, RangedBeacon> of(final RangingEngine engine) {
        return new ActiveFunction(engine);
    }

}
