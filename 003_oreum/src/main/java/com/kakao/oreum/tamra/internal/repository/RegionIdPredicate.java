/*
 * Filter predicate for ApiRegionRepository.getRegionById that keeps the RegionData whose id equals
 * the stored id via matchesId; other element types fail the cast.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.tamra.model.RegionData;

final class RegionIdPredicate implements Predicate {

    private final long id;

    private RegionIdPredicate(long id) {
        this.id = id;
    }

    @Override
    public boolean test(Object t) {
        return ApiRegionRepository.matchesId(id, (RegionData) t);
    }

    public static Predicate create(long id) {
        return new RegionIdPredicate(id);
    }
}
