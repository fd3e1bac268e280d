/*
 * Converts between region records and beacon-scan regions. The region id and name are packed into
 * the scan region's identifier string and later unpacked with a regex.
 */
package com.kakao.oreum.tamra.model;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.tamra.base.Region;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegionBeacons {

    private static final Pattern pattern = Pattern.compile("Oreum#([0-9]+)/(.+)");

    public static BeaconRegion fromRegionData(RegionData region) {
        // For example, id 42 and name Jeju Airport give the identifier Oreum#42/Jeju Airport.
        return BeaconRegion.of("Oreum#" + region.getId() + "/" + region.getName(), region.getUuid());
    }

    /**
     * Converts infra BeaconRegion to app domain Region.
     * @param beaconRegion BeaconRegion
     * @return Region
     */
    public static Region toRegion(BeaconRegion beaconRegion) {
        String identifier = beaconRegion.getIdentifier();

        Matcher matcher = pattern.matcher(identifier);
        // matches() needs the whole identifier to fit, so an empty or multi-line name, or a
        // non-digit id, yields Region.UNKNOWN.
        if (matcher.matches()) {
            return Region.of(Long.parseLong(matcher.group(1)), String.valueOf(matcher.group(2)));
        } else {
            return Region.UNKNOWN;
        }
    }
}
