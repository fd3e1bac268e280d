/*
 * An empty interface in the beacon package; it declares no methods.
 */
package com.kakao.oreum.beaconkit.infra.location.beacon;

public interface BeaconRegionManager {
}
