package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.function.XPredicate;
import com.kakao.oreum.common.function.XPredicates;

import java.util.Date;

/**
 * {@link TamraError}를 위한 필터의 모음 클래스다.
 */
public final class TamraErrorFilters {
    private TamraErrorFilters() {}

    /**
     * 주어진 시점 이후에 발생한 에러를 탐색하는 필터를 리턴한다.
     *
     * @param date 필터의 기준 시점
     * @return a {@link XPredicate} instance
     */
    public static XPredicate<TamraError> occurredSince(Date date) {
        // after() is strict, so an error at exactly date matches neither occurredSince nor
        // occurredBefore.
        return XPredicates.of(te -> te.occurredAt().after(date));
    }

    /**
     * 주어진 시점 이전에 발생한 에러를 탐색하는 필터를 리턴한다.
     *
     * @param date 필터의 기준 시점
     * @return a {@link XPredicate} instance
     */
    public static XPredicate<TamraError> occurredBefore(Date date) {
        return XPredicates.of(te -> te.occurredAt().before(date));
    }

    /**
     * 주어진 타입의 예외에 의해 발생한 에러를 탐색하는 필터를 리턴한다.
     *
     * @param exceptionClass 필터의 기준 예외 {@link Class}
     * @return a {@link XPredicate} instance
     */
    public static XPredicate<TamraError> causedBy(Class<? extends Exception> exceptionClass) {
        // isInstance also matches subclasses of exceptionClass, and a cause that is an Error never
        // matches.
        return XPredicates.of(te -> (exceptionClass.isInstance(te.causedBy())));
    }
}
