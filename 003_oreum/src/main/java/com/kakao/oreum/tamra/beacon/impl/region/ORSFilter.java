/*
 * Test deciding whether a region is kept when a region set is filtered.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import com.kakao.oreum.tamra.beacon.OreumRegion;

import javax.annotation.Nonnull;

public interface ORSFilter {
	boolean include(@Nonnull OreumRegion input);
}
