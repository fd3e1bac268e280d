/*
 * Callback receiving one per-region error from a forEach run.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

public interface ORSFunctionErrorHandler {
	void error(ORSFunctionError error);
}
