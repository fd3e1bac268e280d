/*
 * Parameterless task registered as a success or error hook on a result.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

public interface ORSFunctionHook {
	void execute();
}
