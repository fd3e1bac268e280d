package com.kakao.oreum.tamra.beacon;

import com.kakao.oreum.infra.location.beacon.Beacon;

import java.util.Set;

/**
 * {@link Beacon} 의 갱신 정보를 통지받는 리스너
 */
public interface RangedBeaconListener {

    /**
     * 리징(ranging)후 감지된 {@link Beacon}
     *
     * @param beacons 리징(ranging)을 통해 감지된 Beacon들
     */
    void ranged(Set<Beacon> beacons);

}
