/*
 * Builds one AutoRangingBeaconServiceImpl in its constructor from the beacon and geofence service
 * providers, every stored region entity and a time-based stabilizer, and every get() call returns
 * that same instance.
 */
package com.kakao.oreum.tamra.beacon.impl;

import android.content.Context;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.infra.location.beacon.BeaconService;
import com.kakao.oreum.infra.location.beacon.altbeacon.BeaconServiceProvider;
import com.kakao.oreum.infra.location.geographic.GeoFenceService;
import com.kakao.oreum.infra.location.geographic.google.GeoFenceSerivceProvider;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.tamra.beacon.AutoRangingBeaconService;
import com.kakao.oreum.tamra.beacon.impl.region.DefaultOreumRegionSet;
import com.kakao.oreum.tamra.beacon.impl.region.OreumRegionSet;
import com.kakao.oreum.tamra.data.DataEntities;
import com.kakao.oreum.tamra.data.RegionEntity;

import javax.inject.Provider;

public class AutoRangingBeaconServiceProvider implements Provider<AutoRangingBeaconService> {

    private final AutoRangingBeaconService service;
    private final Context context;

    private final Provider<BeaconService> beaconServiceProvider;
    private final Provider<GeoFenceService> geoFenceSerivceProvider;

    public AutoRangingBeaconServiceProvider(Context context) {
        this.context = context;
        this.beaconServiceProvider = new BeaconServiceProvider(this.context);
        this.geoFenceSerivceProvider = new GeoFenceSerivceProvider(context);

        // Both platform services are obtained once here, so the service and its observers work
        // against a single pair of instances.
        this.service = new AutoRangingBeaconServiceImpl(
                oreumRegionSet(),
                beaconServiceProvider.get(),
                geoFenceSerivceProvider.get(),
                rangedBeaconStabilizer()
        );
    }

    @Override
    public AutoRangingBeaconService get() {
        return service;
    }

    private RangedBeaconsStabilizer rangedBeaconStabilizer() {
        return new TimebasedBeaconsStabilizer(new SystemTimeService(), 5_000L /* 5sec */, 2);
    }

    private OreumRegionSet oreumRegionSet() {
        // Every RegionEntity becomes an OreumRegion through RegionEntity2OreumRegion; since
        // OreumRegion equality uses only the identifier, entities sharing an id count as one
        // element of the resulting set.
        Iterable<RegionEntity> entities = DataEntities.entities(RegionEntity.class);
        return new DefaultOreumRegionSet(Dot.iterable(entities)
                .map(new RegionEntity2OreumRegion())
                .toSet());
    }

}
