/*
 * Filter predicate for ApiBeaconRepository.getBeaconsByRegion that tests BeaconData elements, not
 * regions, and keeps those whose region id equals region.id() through matchesRegion.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.model.BeaconData;

final class RegionPredicate implements Predicate {

    private final Region region;

    private RegionPredicate(Region region) {

        this.region = region;
    }

    @Override
    public boolean test(Object t) {
        return ApiBeaconRepository.matchesRegion(region, (BeaconData) t);
    }

    public static Predicate create(Region region) {
        return new RegionPredicate(region);
    }
}
