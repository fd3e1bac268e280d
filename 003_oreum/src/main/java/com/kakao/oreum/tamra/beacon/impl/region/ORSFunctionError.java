/*
 * Value pairing a region with the exception that the per-region function threw for it during
 * forEach, so callers can see which region failed and why.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import com.kakao.oreum.tamra.beacon.OreumRegion;

public class ORSFunctionError {
	private final OreumRegion region;
	private final Exception exception;

	public ORSFunctionError(OreumRegion region, Exception exception) {
		this.region = region;
		this.exception = exception;
	}

	public OreumRegion region() {
		return region;
	}

	public Exception exception() {
		return exception;
	}
}
