/*
 * Beacon and spot lookups, implemented here by ApiBeaconRepository in memory and by
 * CachedBeaconRepository over a local store; BeaconRepositoryFactory picks one.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.model.BeaconData;

import java.util.Collection;

public interface BeaconRepository {

    Collection<BeaconData> getBeaconsByRegion(Region region);

    Optional<BeaconData> findBeacon(BeaconSighting beacon);

    Optional<String> getSpotData(long spotId);
}
