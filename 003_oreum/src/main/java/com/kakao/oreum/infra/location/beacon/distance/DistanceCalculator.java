/*
 * Maps an rssi reading and a txPower value to a distance, returned as a double.
 */
package com.kakao.oreum.infra.location.beacon.distance;

import com.kakao.oreum.annotation.Accessibility;

@Accessibility.Private
public interface DistanceCalculator {

    public double distance(int rssi, int txPower);

}
