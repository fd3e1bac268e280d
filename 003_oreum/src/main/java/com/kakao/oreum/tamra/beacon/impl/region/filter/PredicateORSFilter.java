/*
 * Bridges ORSFilter to Predicate: test() returns false for null and otherwise delegates to
 * include(), so subclasses only handle non-null regions; test() is final so the null check cannot
 * be bypassed.
 */
package com.kakao.oreum.tamra.beacon.impl.region.filter;

import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.beacon.impl.region.ORSFilter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class PredicateORSFilter implements ORSFilter, Predicate<OreumRegion> {

	@Override
	public abstract boolean include(@Nonnull OreumRegion input);

	@Override
	public final boolean test(@Nullable OreumRegion input) {
		return input != null && include(input);
	}

}
