/*
 * Converts a stored RegionEntity into an OreumRegion, building its beacon region from the entity's
 * UUID text and its circular region from latitude, longitude and radius.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.data.RegionEntity;

import java.util.UUID;

import javax.annotation.Nullable;

public class RegionEntity2OreumRegion implements Function<RegionEntity, OreumRegion> {

    @Nullable
    @Override
    public OreumRegion apply(@Nullable RegionEntity input) {
        // regionType is compared ignoring case, so "meta" gives META and any other value gives
        // NORMAL. Names derive from the id, e.g. id 12 gives "beacon#12" and "circular#12";
        // UUID.fromString throws IllegalArgumentException if the stored uuid is not valid UUID
        // text.
        return new OreumRegion(
                input.id(),
                input.regionType().equalsIgnoreCase("META") ? OreumRegion.Type.META : OreumRegion.Type.NORMAL,
                input.name(),
                input.description(),
                new BeaconRegion("beacon#" + input.id(),
                        UUID.fromString(input.uuid()),
                        null, null),
                new CircularRegion("circular#" + input.id(),
                        input.latitude(),
                        input.longitude(),
                        input.radius()));
    }

}
