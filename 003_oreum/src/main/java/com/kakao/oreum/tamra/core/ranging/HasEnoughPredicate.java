/*
 * Exposes SlidingBeaconBuffer.hasEnough as a predicate so snapshot can drop beacons with too few
 * readings in the window. For example, with minCount 3 a group of two readings fails.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Predicate;

import java.util.Collection;

final class HasEnoughPredicate implements Predicate<Collection> {

    private final SlidingBeaconBuffer buffer;

    private HasEnoughPredicate(final SlidingBeaconBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean test(Collection value) {
        return buffer.hasEnough(value);
    }

    public static Predicate<Collection> of(final SlidingBeaconBuffer buffer) {
        return new HasEnoughPredicate(buffer);
    }
}
