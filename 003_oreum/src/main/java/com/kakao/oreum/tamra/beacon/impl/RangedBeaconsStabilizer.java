package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.infra.location.beacon.Beacon;

import java.util.Collection;
import java.util.Set;

/**
 * {@link Beacon}의 Ranging된 beacon set의 떨림을 보정하는 역활을 한다.
 * B1, B2, B3, B4가 Ranging된 set이 다음과 같이 4결과가 연이어진다.
 * <p>
 * R1 = {B1, B2, B3}
 * R2 = {B1, B2, B4}
 * R3 = {B1, B2, B3, B4}
 * R4 = {B1, B3, B4}
 * R5 = {B2, B4}
 * R6 = {B2, B3, B4}
 * <p>
 * 즉, 리징이후 각 비콘들이 떨림과 오차가 발생한다. 이를 늘 동일한 것을 가정하고 처리하기가 어렵다. 그래서
 * 일정시간 동안(ex:2초) 블록을 해서 블록내에서 누적된 결과(A) 이후 リ징 항목들이 블록내에 포함되는지 비교해서
 * 있으면(B), 출력한다.
 * <p>
 * A = R1 ∪ R2 = {B1, B2, B3, B4}
 * <p>
 * B = {B1, B2, B3, B4} ∩ R3 = {B1, B2, B3, B4}
 * <p>
 * 실제 처리시에는 R1, R2, R3.. 이 내부에서 Map이나 Set형태로 유지되는 것이 유리하다.
 */
interface RangedBeaconsStabilizer {

    /**
     * Takes one raw ranging result and returns a stabilizer, so calls chain as
     * ranged(beacons).stableSet().
     */
    RangedBeaconsStabilizer ranged(Collection<Beacon> beacons);

    /**
     * 동특성하에서 안정화된 Ranging 결과를 제공한다
     */
    Set<Beacon> stableSet();

}
