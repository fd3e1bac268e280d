package com.kakao.oreum.tamra.base;

import java.util.Comparator;

/**
 * Orders regions via {@link Region#compareById}.
 */
final class RegionComparator implements Comparator<Region> {

    /**
     * Holds no state, so this one instance serves all callers and create() never allocates.
     */
    private final static RegionComparator INSTANCE = new RegionComparator();

    private RegionComparator() {
    }

    /**
     * @return the shared {@link Comparator} instance
     */
    public static Comparator<Region> create() {
        return INSTANCE;
    }

    @Override
    public int compare(Region s1, Region s2) {
        return Region.compareById(s1, s2);
    }
}
