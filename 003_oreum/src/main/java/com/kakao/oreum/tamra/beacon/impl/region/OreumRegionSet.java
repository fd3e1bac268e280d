/*
 * Region collection supporting filtering into a new set, per-region actions with error collection,
 * and export.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import com.kakao.oreum.tamra.beacon.OreumRegion;

import java.util.Set;

public interface OreumRegionSet {
	OreumRegionSet filter(ORSFilter filter);

	ORSFunctionResult forEach(ORSFunction function);

	OreumRegionSet errorHandler(ORSFunctionErrorHandler errorHandler);

	Set<OreumRegion> toSet();
}
