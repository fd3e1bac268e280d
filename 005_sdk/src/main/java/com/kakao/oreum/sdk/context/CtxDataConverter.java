package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * This interface converts {@link com.kakao.oreum.sdk.context.CtxProperties} to {@link com.kakao.oreum.sdk.context.CtxData}.
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxDataConverter<T extends CtxData> {

    /**
     * It indicates the result type of {@link CtxDataConverter}.
     *
     * @return target class.
     */
    @Nonnull
    Class<T> targetClass();

    /**
     * Convert a {@link CtxProperties}.
     *
     * @param source a source {@link com.kakao.oreum.sdk.context.CtxProperties}.
     * @return The {@link CtxData}.
     * @throws CtxDataConverterException if any error is occurred while converting.
     */
    @Nonnull
    T convert(CtxProperties source)
        throws CtxDataConverterException;

    /**
     * Registry of {@link CtxDataConverter}s.
     */
    class Registry {

        /**
         * Shared by every caller in the process. HashSet keeps one entry for equal converters, but
         * two distinct converters for the same target class both stay.
         */
        private static final Set<CtxDataConverter> converters = new HashSet<CtxDataConverter>();

        /**
         * Register {@link CtxDataConverter}.
         *
         * @param converter The converter.
         * @throws IllegalArgumentException if {@link CtxDataConverter} is invalid.
         */
        public static void register(final CtxDataConverter converter) {
            // Each check throws before anything is stored, so a rejected converter never enters
            // the set.
            if (converter == null) {
                throw new IllegalArgumentException("converter MUST NOT be null.");
            }

            final Class<? extends CtxData> targetClass = converter.targetClass();
            if (targetClass == null) {
                throw new IllegalArgumentException(converter + "#targetClass() returns null.");
            }

            final CtxDataType dataType = CtxData.Type.get(targetClass);
            if (dataType == null) {
                // The annotation is needed so CtxDataRef.compatible can match the converter's
                // class against a ref's type.
                throw new IllegalArgumentException(converter + "has no @CtxData.Typed annotation.");
            }

            // No check against converters already registered for the same target class.
            converters.add(converter);
        }

        /**
         * Get {@link CtxDataConverter}.
         *
         * @param dataClass result class of {@link CtxDataConverter}
         * @param <T> type of result class of {@link CtxDataConverter}
         * @return {@link CtxDataConverter}
         */
        @SuppressWarnings("unchecked")
        public static <T extends CtxData> CtxDataConverter<T> converter(final Class<T> dataClass) {
            // Matches the exact class only, not subclasses. With several converters for one class,
            // HashSet order decides which one is returned.
            for (CtxDataConverter converter : converters) {
                if (converter.targetClass().equals(dataClass)) {
                    return (CtxDataConverter<T>)converter;
                }
            }
            // Null when nothing matches. CtxDataRef.convertable relies on this.
            return null;
        }

        /**
         * Clean up all registered {@link CtxDataConverter}s.
         */
        public static void clear() {
            // Removes every registered converter. CtxDataRef.data then fails for all classes until
            // converters are registered again.
            converters.clear();
        }

    }

}
