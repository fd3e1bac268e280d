/*
 * Turns a beacon's transmit power and received signal strength into an estimated distance.
 */
package com.kakao.oreum.infra.beacon.distance;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Private
public interface DistanceEstimator {
    double estimate(int txPower, int rssi);
}
