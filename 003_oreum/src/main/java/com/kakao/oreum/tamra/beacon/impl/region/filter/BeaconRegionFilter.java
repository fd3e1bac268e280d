/*
 * Keeps only regions whose beacon-region view equals the given BeaconRegion under its equals(); a
 * region whose view is null never matches.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.tamra.beacon.OreumRegion;

import javax.annotation.Nonnull;

class BeaconRegionFilter extends PredicateORSFilter {

	private final BeaconRegion beaconRegion;

	public BeaconRegionFilter(BeaconRegion beaconRegion) {
		this.beaconRegion = beaconRegion;
	}

	@Override
	public boolean include(@Nonnull OreumRegion input) {
		return beaconRegion.equals(input.asBeaconRegion());
	}

}
