/*
 * Lookup contract for beacon records by id, beacon or region, with absent single results as
 * Optional.
 */
package com.kakao.oreum.tamra.internal.data;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.internal.data.data.BeaconData;

import java.util.Collection;

public interface BeaconRepository {
    Optional<BeaconData> find(long beaconId);
    Optional<BeaconData> findBy(Beacon beacon);
    Collection<BeaconData> findBy(Region region);
    /**
     * Gives spot data for a beacon id as an optional string, not a record.
     */
    Optional<String> getSpotData(long beaconId);
}
