package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;

/**
 * Stateless conversion from RegionData to RegionBeacons through fromRegionData; the private
 * constructor keeps the shared instance the only one.
 */
final class RegionBeaconsConverter implements Function<RegionData, RegionBeacons> {

    private static final RegionBeaconsConverter INSTANCE = new RegionBeaconsConverter();

    private RegionBeaconsConverter() {
    }

    @Override
    public RegionBeacons apply(final RegionData regionData) {
        return RegionBeacons.fromRegionData(regionData);
    }

    public static Function<RegionData, RegionBeacons> instance() {
        return INSTANCE;
    }
}
