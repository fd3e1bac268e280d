/*
 * Wraps a SlidingBeaconBuffer so its bestOf merge can be passed as a function. In snapshot, each
 * group of readings for one beacon maps through it to a single averaged RangedBeacon.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;

import java.util.Collection;

final class BestOfFunction implements Function<Collection, RangedBeacon> {

    private final SlidingBeaconBuffer buffer;

    private BestOfFunction(final SlidingBeaconBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public RangedBeacon apply(Collection input) {
        return buffer.bestOf(input);
    }

    public static Function<Collection, RangedBeacon> of(final SlidingBeaconBuffer buffer) {
        return new BestOfFunction(buffer);
    }
}
