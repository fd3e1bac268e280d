/*
 * Builds an OreumBeaconService from the injected platform beacon service, HTTP client and observer
 * proxy. Each get call creates fresh region and beacon repositories and a new stabilizer with its
 * defaults of a 5 second window and at least 3 measurements, so no service or stabilizer is reused
 * between calls.
 */
package com.kakao.oreum.beacon;

import com.kakao.oreum.api.OreumHttpClient;
import com.kakao.oreum.data.BeaconRepository;
import com.kakao.oreum.data.RegionRepository;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.tamra.TamraObserverProxy;

import javax.inject.Provider;

public class OreumBeaconServiceProvider implements Provider<OreumBeaconService> {

    private final BeaconService beaconService;
    private final OreumHttpClient httpClient;
    private final TamraObserverProxy tamraObserverProxy;

    public OreumBeaconServiceProvider(BeaconService beaconService, OreumHttpClient httpClient, TamraObserverProxy tamraObserverProxy) {
        this.beaconService = beaconService;
        this.httpClient = httpClient;
        this.tamraObserverProxy = tamraObserverProxy;
    }

    @Override
    public OreumBeaconService get() {
        // Both repositories use the same client and so share its cached authentication token.
        RegionRepository regionRepository = new RegionRepository(this.httpClient);
        BeaconRepository beaconRepository = new BeaconRepository(this.httpClient);
        RangedBeaconStabilizer rangedBeaconStabilizer = new TTLAvgRangedBeaconStabilizer();
        return new OreumBeaconService(this.beaconService, regionRepository, beaconRepository, this.tamraObserverProxy, rangedBeaconStabilizer);
    }
}
