/*
 * Shared stateless function that turns a RegionData into RegionBeacons through
 * RegionBeacons.fromRegionData, so region records can be mapped inside a function pipeline. The
 * private constructor leaves INSTANCE as the only object.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;

final class RegionBeaconsMapper implements Function<RegionData, RegionBeacons> {

    private static final RegionBeaconsMapper INSTANCE = new RegionBeaconsMapper();

    private RegionBeaconsMapper() {
    }

    @Override
    public RegionBeacons apply(RegionData region) {
        return RegionBeacons.fromRegionData(region);
    }

    public static Function<RegionData, RegionBeacons> instance() {
        return INSTANCE;
    }

}
