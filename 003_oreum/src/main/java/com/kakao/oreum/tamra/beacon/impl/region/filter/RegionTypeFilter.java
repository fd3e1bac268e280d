/*
 * Keeps regions whose type equals the configured type; a null configured type matches nothing.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.tamra.beacon.OreumRegion;

import javax.annotation.Nonnull;

class RegionTypeFilter extends PredicateORSFilter {

	private final OreumRegion.Type type;

	public RegionTypeFilter(OreumRegion.Type type) {
		this.type = type;
	}

	@Override
	public boolean include(@Nonnull OreumRegion input) {
		return input.type().equals(type);
	}
}
