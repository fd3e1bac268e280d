/*
 * Immutable id-and-name pair whose identity is the id alone: equals, hashCode and ID_ORDER ignore
 * the name.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.function.XComparator;
import com.kakao.oreum.common.function.XComparators;

@Accessibility.Public
@Immutable
public class Region {
    public static final XComparator<Region> ID_ORDER = XComparators.of(Region::compareById);
    /**
     * Sentinel with id -1 that Regions.findById returns for an id it does not list.
     */
    public static final Region UNKNOWN = of(-1, "UNKNOWN");

    private final long regionId;
    private final String regionName;

    protected Region(long regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    public static Region of(long id) {
        // A region made without a name gets "N/A", and it still equals any region with the same
        // id.
        return new Region(id, "N/A");
    }

    public static Region of(long id, String name) {
        return new Region(id, name);
    }

    public long id() {
        return regionId;
    }

    public String name() {
        return regionName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;

        if (obj instanceof Region) {
            return id() == ((Region) obj).id();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, so id 5 hashes to 5.
        return (int) (id() ^ (id() >>> 32));
    }

    @Override
    public String toString() {
        return "Region{" +
                "id=" + regionId +
                ", name='" + regionName + '\'' +
                '}';
    }

    static int compareById(Region a, Region b) {
        // Long.compare avoids the overflow that subtracting two long ids and casting the result to
        // int could give.
        return Long.compare(a.id(), b.id());
    }
}
