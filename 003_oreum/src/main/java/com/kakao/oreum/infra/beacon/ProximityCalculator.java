/*
 * Turns a beacon's raw txPower and rssi into a BeaconSighting. It asks a DistanceEstimator for a
 * distance, then sorts that distance into a Proximity band.
 */
package com.kakao.oreum.infra.beacon;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.infra.beacon.distance.DistanceEstimator;
import com.kakao.oreum.infra.beacon.distance.PathLossEstimator;

import java.util.UUID;

@Accessibility.Private
public class ProximityCalculator {
    private final DistanceEstimator estimator;

    public ProximityCalculator(DistanceEstimator estimator) {
        this.estimator = estimator;
    }

    /**
     * The default calculator uses PathLossEstimator.
     */
    public static ProximityCalculator create() {
        return new ProximityCalculator(new PathLossEstimator());
    }

    public BeaconSighting measure(UUID uuid, int major, int minor, int txPower, int rssi) {
        double accuracy = estimator.estimate(txPower, rssi);
        Proximity proximity = toProximity(accuracy);
        return new BeaconSighting(uuid, major, minor, proximity, accuracy, rssi, txPower);
    }

    /**
     * Bands are (0,1) Immediate, [1,3] Near and above 3 Far. Zero, a negative value such as -1.0
     * for rssi 0, or NaN falls through to Unknown. For example, a distance of 2.0 is Near.
     */
    private Proximity toProximity(double distance) {
        if(distance > 0 && distance < 1) {
            return Proximity.Immediate;
        }
        if(distance >= 1 && distance <= 3) {
            return Proximity.Near;
        }
        if(distance > 3) {
            return Proximity.Far;
        }

        return Proximity.Unknown;
    }
}
