/*
 * Action run per region by forEach; exceptions it throws are collected, not propagated.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import com.kakao.oreum.tamra.beacon.OreumRegion;

import javax.annotation.Nonnull;

public interface ORSFunction {
	void doEach(@Nonnull OreumRegion oreumRegion) throws Exception;
}
