/*
 * Static factory for the package-private ORSFilter implementations, so callers depend only on the
 * ORSFilter interface. metaType() and normalType() are shortcuts for byType(). toPredicate()
 * adapts any filter for Dot's filter(), which takes a Predicate.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFilter;

import java.util.Collection;

import javax.annotation.Nonnull;

public final class ORSFilters {

	private ORSFilters() {
	}

	public static ORSFilter byBeaconRegion(BeaconRegion beaconRegion) {
		return new BeaconRegionFilter(beaconRegion);
	}

	public static ORSFilter byCircularRegion(CircularRegion circularRegion) {
		return new CircularRegionFilter(circularRegion);
	}

	public static ORSFilter byId(long id) {
		return new OreumRegionIdFilter(id);
	}

	/**
	 * Varargs overload; repeated ids collapse because the filter stores them in a set.
	 */
	public static ORSFilter byId(long id, long... others) {
		return new OreumRegionIdFilter(id, others);
	}

	public static ORSFilter byType(OreumRegion.Type type) {
		return new RegionTypeFilter(type);
	}

	public static ORSFilter metaType() {
		return byType(OreumRegion.Type.META);
	}

	public static ORSFilter normalType() {
		return byType(OreumRegion.Type.NORMAL);
	}

	public static ORSFilter linked(Collection<Beacon> beacons) {
		return new LinkedBeaconFilter(beacons);
	}

	public static Predicate<OreumRegion> toPredicate(final ORSFilter filter) {
		// Wrapping in PredicateORSFilter makes a null region test false before the wrapped filter
		// is called.
		return new PredicateORSFilter() {
			@Override
			public boolean include(@Nonnull OreumRegion input) {
				return filter.include(input);
			}
		};
	}
}
