/*
 * Estimates distance from the ratio of rssi to txPower, and returns -1.0 when rssi is 0.
 */
package com.kakao.oreum.infra.beacon.distance;

public class PathLossEstimator implements DistanceEstimator {

    @Override
    public double estimate(int txPower, int rssi) {
        if (rssi == 0) {
            return -1.0;
        }
        // For example, txPower -59 and rssi -65 give a ratio of about 1.10, so the second branch
        // returns about 2.0.
        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio,10);
        }else {
            double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;
            return accuracy;
        }
    }
}
