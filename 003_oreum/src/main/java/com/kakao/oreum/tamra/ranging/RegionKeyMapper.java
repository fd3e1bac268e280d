/*
 * Stateless shared Function that turns a RegionData into its beacon-region form through
 * RegionBeacons.fromRegionData.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.RegionBeacons;
import com.kakao.oreum.tamra.model.RegionData;

final class RegionKeyMapper implements Function {

    private static final RegionKeyMapper INSTANCE = new RegionKeyMapper();

    private RegionKeyMapper() {
    }

    @Override
    public Object apply(final Object o) {
        // The argument must be a RegionData, or the cast fails.
        return RegionBeacons.fromRegionData((RegionData) o);
    }

    public static Function getInstance() {
        return INSTANCE;
    }

}
