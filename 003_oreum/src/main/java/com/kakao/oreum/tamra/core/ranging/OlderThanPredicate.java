/*
 * Predicate holding a cutoff date. prune builds one from now minus windowMillis and removes each
 * buffered beacon whose rangedAt falls strictly before it, so a reading exactly at the cutoff
 * stays.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Predicate;

import java.util.Date;

final class OlderThanPredicate implements Predicate<RangedBeacon> {

    private final Date date;

    private OlderThanPredicate(final Date date) {
        this.date = date;
    }

    @Override
    public boolean test(final RangedBeacon input) {
        return SlidingBeaconBuffer.olderThan(date, input);
    }

    public static Predicate<RangedBeacon> of(final Date date) {
        return new OlderThanPredicate(date);
    }
}
