/*
 * Builds one TamraImpl eagerly in the constructor. It wires the beacon service to a beacon-to-spot
 * generator backed by server data from the given API client, and get returns that same instance
 * every time.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.beacon.AutoRangingBeaconService;
import com.kakao.oreum.tamra.converter.BeaconToSpotGenerator;
import com.kakao.oreum.tamra.converter.ServerDataSupplierFactory;

import javax.inject.Provider;

class TamraProvider implements Provider<Tamra> {

  private final Tamra instance;

  public TamraProvider(final AutoRangingBeaconService beaconService, final OreumApiClient oreumApiClient) {
    this.instance = new TamraImpl(
            beaconService,
            new BeaconToSpotGenerator(
                    new ServerDataSupplierFactory(oreumApiClient)
            )
    );
  }

  @Override public Tamra get() {
    return instance;
  }
}
