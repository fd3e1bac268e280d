/*
 * Outcome of a forEach run: the collected per-region errors, plus hooks chained to run on success
 * or on error.
 */
package com.kakao.oreum.tamra.beacon.impl.region;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface ORSFunctionResult {
	ORSFunctionResult onSuccess(ORSFunctionHook task);

	ORSFunctionResult onError(ORSFunctionHook task);

	@Nonnull
	Collection<ORSFunctionError> errors();

	boolean hasError();

	boolean postHookError();
}
