/*
 * Region lookups by id, by Region or in full; ApiRegionRepository and CachedRegionRepository
 * implement it, and RegionRepositoryFactory picks one.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.model.RegionData;

import java.util.Collection;

public interface RegionRepository {
    Optional<RegionData> getRegionById(long regionId);
    Optional<RegionData> findRegion(Region region);
    Collection<RegionData> getAllRegions();

}
