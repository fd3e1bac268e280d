/*
 * Turns a transmit power and a received signal strength into a distance value.
 */
package com.kakao.oreum.infra.beacon.distance;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Private
public interface DistanceCalculator {

    double distance(int txPower, int rssi);

}
