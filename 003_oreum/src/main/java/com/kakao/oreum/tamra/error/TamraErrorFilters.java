/*
 * Builds XPredicate filters over TamraError by occurrence time and cause type. Each public factory
 * wraps a package-level static test, so those tests can be called without a predicate.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.function.XPredicate;
import com.kakao.oreum.common.function.XPredicates;

import java.util.Date;

public final class TamraErrorFilters {

    private TamraErrorFilters() {
    }

    /**
     * Uses a strict after test, so an error stamped exactly at date is left out.
     */
    public static XPredicate<TamraError> occurredSince(Date date) {
        return XPredicates.of(e -> isOccurredAfter(date, e));
    }

    /**
     * Strict too: an error at exactly date does not match.
     */
    public static XPredicate<TamraError> occurredBefore(Date date) {
        return XPredicates.of(e -> isOccurredBefore(date, e));
    }

    public static XPredicate<TamraError> causedBy(Class<? extends Exception> exceptionType) {
        return XPredicates.of(e -> isCausedBy(exceptionType, e));
    }

    /**
     * Uses isInstance, so subclasses of exceptionType also match; an Error cause never matches an
     * Exception type.
     */
    static boolean isCausedBy(Class exceptionType, TamraError e) {
        return exceptionType.isInstance(e.causedBy());
    }

    static boolean isOccurredBefore(Date date, TamraError e) {
        return e.occurredAt().before(date);
    }

    static boolean isOccurredAfter(Date date, TamraError e) {
        return e.occurredAt().after(date);
    }
}
