/*
 * Lookup contract for region records by id or region value, plus a listing of all of them.
 */
package com.kakao.oreum.tamra.internal.data;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.internal.data.data.RegionData;

import java.util.Collection;

public interface RegionRepository {
    Optional<RegionData> find(long regionId);
    Optional<RegionData> find(Region region);
    Collection<RegionData> all();
}
