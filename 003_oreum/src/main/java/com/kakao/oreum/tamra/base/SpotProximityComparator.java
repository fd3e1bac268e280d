package com.kakao.oreum.tamra.base;

import java.util.Comparator;

/**
 * Orders spots via {@link Spot#compareProximity}.
 */
final class SpotProximityComparator implements Comparator<Spot> {

    /**
     * Holds no state, so create() returns this single shared instance instead of building new
     * ones.
     */
    private final static SpotProximityComparator INSTANCE = new SpotProximityComparator();

    private SpotProximityComparator() {
    }

    /**
     * @return the shared {@link Comparator} instance
     */
    public static Comparator<Spot> create() {
        return INSTANCE;
    }

    @Override
    public int compare(Spot s1, Spot s2) {
        return Spot.compareProximity(s1, s2);
    }
}
