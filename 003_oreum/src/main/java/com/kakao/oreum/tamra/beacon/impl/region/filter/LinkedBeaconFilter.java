/*
 * Keeps regions that have at least one of the given beacons attached, according to the
 * BeaconEntity data. Ranged beacons and stored entities are both reduced to a lowercase
 * "uuid:major:minor" key. The region ids of the matching entities are collected once in the
 * constructor, and include() only checks a region's identifier against that fixed set. Entity data
 * changed after construction is therefore not seen.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.data.BeaconEntity;
import com.kakao.oreum.tamra.data.DataEntities;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

class LinkedBeaconFilter extends PredicateORSFilter {
	
	private final Set<Long> regionIds;
	
	LinkedBeaconFilter(Collection<Beacon> beacons) {
		// argument check
		Asserts.notNull(beacons);
		
		// beaconUID set 
		final Set<String> beaconUIDs = Dot.iterable(beacons)
				.map(new Function<Beacon, String>() {
					@Override
					public String apply(Beacon beacon) {
						// Null beacons become a null key, which never equals an entity key because
						// entity keys come from string concatenation.
						return beacon == null ? null : beaconUID(beacon);
					}
				})
				.toSet();
		
		// 연결된 beacon 의 regionIds 수집
		this.regionIds = Dot.iterable(DataEntities.entities(BeaconEntity.class))
				.filter(new Predicate<BeaconEntity>() {
					@Override
					public boolean test(BeaconEntity beaconEntity) {
						return beaconUIDs.contains(beaconUID(beaconEntity));
					}
				})
				.map(new Function<BeaconEntity, Long>() {
					@Override
					public Long apply(BeaconEntity beaconEntity) {
						return beaconEntity.regionId();
					}
				})
				.toSet();
	}

	@Override
	public boolean include(@Nonnull OreumRegion input) {
		// Any number of linked beacons in a region gives the same result; one match suffices.
		return regionIds.contains(input.identifier());
	}

	private String beaconUID(Beacon beacon) {
		return beaconUID(beacon.proximityUUID().toString(), beacon.major(), beacon.minor());
	}
	
	private String beaconUID(BeaconEntity beaconEntity) {
		return beaconUID(beaconEntity.uuid(), beaconEntity.major(), beaconEntity.minor());
	}
	
	private String beaconUID(String uuid, int major, int minor) {
		// Lowercasing makes the UUID case irrelevant, e.g. uuid "AB12", major 1, minor 2 becomes
		// "ab12:1:2" whichever case the source used.
		return uuid.toLowerCase() + ":" + major + ":" + minor;
	}
}
