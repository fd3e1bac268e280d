/*
 * Contract for storing batches of ranged beacons and reading back a current snapshot of them.
 */
package com.kakao.oreum.tamra.core.ranging;

import java.util.Collection;

public interface BeaconBuffer {

    void add(Collection<RangedBeacon> beacon);

    Collection<RangedBeacon> snapshot();

}
