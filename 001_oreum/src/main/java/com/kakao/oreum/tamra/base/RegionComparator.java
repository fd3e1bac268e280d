/*
 * Orders regions by ascending numeric id, treating equal ids as equal.
 */
package com.kakao.oreum.tamra.base;

import java.util.Comparator;

public class RegionComparator implements Comparator<Region> {
    @Override
    public int compare(Region o1, Region o2) {
        // Example: ids 3 and 7 give -1.
        return o1.id() < o2.id() ? -1 : o1.id() == o2.id() ? 0 : 1;
    }
}
