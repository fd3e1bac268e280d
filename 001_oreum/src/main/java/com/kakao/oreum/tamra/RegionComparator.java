/*
 * Orders regions by ascending numeric id.
 */
package com.kakao.oreum.tamra;

import java.util.Comparator;

public class RegionComparator implements Comparator<Region> {

    @Override
    public int compare(Region o1, Region o2) {
        // Explicit comparison avoids the overflow that subtracting ids could cause.
        return o1.id() < o2.id() ? -1 : (o1.id() == o2.id() ? 0 : 1);
    }
}
