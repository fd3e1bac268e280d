/*
 * Keeps regions whose identifier is one of the ids given at construction. The ids are held in a
 * set, so order and duplicates do not matter.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.tamra.beacon.OreumRegion;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

class OreumRegionIdFilter extends PredicateORSFilter {

	private Set<Long> ids = new HashSet<Long>();

	public OreumRegionIdFilter(long id, long... rest) {
		ids.add(id);
		for (long otherId : rest) {
			ids.add(otherId);
		}
	}

	public OreumRegionIdFilter(Collection<Long> ids) {
		// Copies the ids, so later changes to the caller's collection do not affect this filter.
		this.ids.addAll(ids);
	}

	@Override
	public boolean include(@Nonnull OreumRegion input) {
		return ids.contains(input.identifier());
	}
}
