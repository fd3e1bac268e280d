package com.kakao.oreum.sdk;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxDataConverter;
import com.kakao.oreum.sdk.context.CtxFilter;
import com.kakao.oreum.sdk.context.ObserableCtxDataSet;

/**
 * Provides basic functions of oreum protocol.<p>
 * <ul>
 *     <li>Controlling lifecycle of <code>OreumKit.</code></li>
 *     <li>Registering {@link CtxDataConverter}.</li>
 *     <li>Filtering self emerging {@link com.kakao.oreum.sdk.context.CtxDataRef}s.</li>
 * </ul>
 */
@Accessibility.Public
@Stability.Evolving
public interface OreumKit extends ObserableCtxDataSet {

	/**
	 * Register the converter.
	 *
	 * @param converter {@link CtxDataConverter}.
	 *
	 * @see CtxDataConverter.Registry#register(CtxDataConverter)
	 */
	void registerConverter(final CtxDataConverter converter);

	/**
	 * Set {@link CtxFilter} to except self emerging.
	 *
	 * @param emergingFilter {@link CtxFilter}.
	 */
	void setEmergingFilter(final CtxFilter emergingFilter);

	/**
	 * Set accuracy change threshold.
	 *
	 * @param accuracyChangeThreshold 0.0 <= threshold <= 1.0.
	 */
	void setAccuracyChangeThreshold(double accuracyChangeThreshold);

	/**
	 * Get accuracy change threshold.
	 *
	 * @return 0.0 <= threshold <= 1.0.
	 */
	double getAccuracyChangeThreshold();

	/**
	 * Start {@link OreumKit}.
	 */
	void start();

	/**
	 * Stop {@link OreumKit}.
	 */
	void stop();

	/**
	 * Holds one process-wide OreumKit. Only classes in com.kakao.oreum.sdk can call set, since it
	 * has no access modifier.
	 */
	class Holder {
		private static OreumKit oreumKit;

        /**
         * @return the held OreumKit instance.
         */
        public static OreumKit get() {
			// Returns null until set has been called.
			return oreumKit;
		}

		@Accessibility.Private
		static void set(final OreumKit oreumKit) {
			// Replaces any instance already held. Passing null clears it, so later get calls
			// return null.
			Holder.oreumKit = oreumKit;
		}

	}

}
