package com.kakao.oreum.tamra;

import java.util.Comparator;

/**
 * Orders regions by ascending id.
 */
public class RegionComparator implements Comparator<Region> {

    @Override
    public int compare(Region parent, Region child) {
        // Compares ids directly, since subtracting them could overflow.
        return parent.id() < child.id() ? -1 : (parent.id() == child.id() ? 0 : 1);
    }
}
