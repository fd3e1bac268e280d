package com.kakao.oreum.tamra.base;

import java.util.Comparator;

/**
 * Orders spots via {@link Spot#compareRegion}.
 */
final class SpotRegionComparator implements Comparator<Spot> {

    /**
     * Holds no state, so this one instance serves all callers and create() never allocates.
     */
    private final static SpotRegionComparator INSTANCE = new SpotRegionComparator();

    private SpotRegionComparator() {
    }

    /**
     * @return the shared {@link Comparator} instance
     */
    public static Comparator<Spot> create() {
        return INSTANCE;
    }

    @Override
    public int compare(Spot s1, Spot s2) {
        return Spot.compareRegion(s1, s2);
    }
}
