/*
 * Holds an immutable copy of regions and offers filtering and per-region actions. filter() builds
 * a new set from the matching regions. forEach() runs an action on every region and records each
 * thrown exception in a result object instead of letting it escape. The optional error handler is
 * handed to that result.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.beacon.impl.region.filter.ORSFilters;

import java.util.Collection;
import java.util.Set;

@Accessibility.Private
public class DefaultOreumRegionSet implements OreumRegionSet {
	private final Set<OreumRegion> oreumRegions;

	/**
	 * May stay null; errorHandler() replaces it on this same instance, affecting later forEach
	 * calls.
	 */
	private ORSFunctionErrorHandler errorHandler = null;

	public DefaultOreumRegionSet(Collection<OreumRegion> oreumRegions) {
		this(oreumRegions, null);
	}

	public DefaultOreumRegionSet(Collection<OreumRegion> oreumRegions,
			ORSFunctionErrorHandler errorHandler) {
		Asserts.notNull(oreumRegions);
		this.oreumRegions = ImmutableSet.copyOf(oreumRegions);
		this.errorHandler = errorHandler;
	}

	@Override
	public OreumRegionSet filter(ORSFilter filter) {
		// The filtered set is built with the one-argument constructor, so it starts with no error
		// handler.
		return new DefaultOreumRegionSet(Dot.iterable(oreumRegions).filter(
				ORSFilters.toPredicate(filter)).toSet());
	}

	@Override
	public ORSFunctionResult forEach(ORSFunction function) {
		final $ORSFunctionResult result = new $ORSFunctionResult(errorHandler);
		for (OreumRegion region : oreumRegions) {
			try {
				// A failure on one region is recorded and iteration continues with the rest.
				function.doEach(region);
			} catch (Exception exception) {
				result.addError(region, exception);
			}
		}
		return result;
	}

	@Override
	public OreumRegionSet errorHandler(ORSFunctionErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
		return this;
	}

	@Override
	public Set<OreumRegion> toSet() {
		// Returns the immutable copy taken in the constructor.
		return oreumRegions;
	}
}
