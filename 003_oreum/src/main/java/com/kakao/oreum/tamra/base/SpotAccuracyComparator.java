package com.kakao.oreum.tamra.base;

import java.util.Comparator;

/**
 * Orders spots via {@link Spot#compareAccuracy}.
 */
final class SpotAccuracyComparator implements Comparator<Spot> {

    /**
     * Holds no state, so create() returns this single shared instance instead of building new
     * ones.
     */
    private final static SpotAccuracyComparator INSTANCE = new SpotAccuracyComparator();

    private SpotAccuracyComparator() {
    }

    /**
     * @return the shared {@link Comparator} instance
     */
    public static Comparator<Spot> create() {
        return INSTANCE;
    }

    @Override
    public int compare(Spot s1, Spot s2) {
        return Spot.compareAccuracy(s1, s2);
    }
}
