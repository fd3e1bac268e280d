package com.kakao.oreum.infra.beacon.distance;

public class CC2420DistanceCalculator implements DistanceCalculator {

    private final static double distanceFactor = 2;  // path loss exponent

    public CC2420DistanceCalculator() {}

    /**
     * Equal txPower and rssi give 1. txPower -59 and rssi -79 give 10^(20/20) = 10.
     */
    @Override
    public double distance(int txPower, int rssi) {
        // log-distance path loss model: d = 10 ^ ((txPower - rssi) / (10 * distanceFactor))
        return Math.pow(10.0, ((double) txPower - rssi) / (10 * distanceFactor));
    }

}
