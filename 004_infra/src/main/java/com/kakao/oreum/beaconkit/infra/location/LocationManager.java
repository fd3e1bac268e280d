/*
 * An empty interface that declares no methods and only names a type.
 */
package com.kakao.oreum.beaconkit.infra.location;

public interface LocationManager {
}
