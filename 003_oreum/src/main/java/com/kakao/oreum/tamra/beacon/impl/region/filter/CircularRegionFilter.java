/*
 * Keeps only regions whose circular-region view equals the given CircularRegion under its
 * equals(); a region whose view is null never matches.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.tamra.beacon.OreumRegion;

import javax.annotation.Nonnull;

class CircularRegionFilter extends PredicateORSFilter {

	private final CircularRegion circularRegion;

	public CircularRegionFilter(CircularRegion circularRegion) {
		this.circularRegion = circularRegion;
	}

	@Override
	public boolean include(@Nonnull OreumRegion input) {
		return circularRegion.equals(input.asCircularRegion());
	}

}
