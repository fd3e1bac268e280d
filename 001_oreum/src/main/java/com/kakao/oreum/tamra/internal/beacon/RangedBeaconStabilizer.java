package com.kakao.oreum.tamra.internal.beacon;

import java.util.Collection;

/**
 * Callers feed readings through ranged() and read the filtered result from stabledBeacons().
 */
public interface RangedBeaconStabilizer {
    /**
     * ranged beacon들을 받아서 stabilizer에게 전달함
     */
    void ranged(Collection<RangedBeacon> beacons);

    /**
     * 안정된 결과에 해당하는 Beacon들을 리턴
     */
    Collection<RangedBeacon> stabledBeacons();
}
