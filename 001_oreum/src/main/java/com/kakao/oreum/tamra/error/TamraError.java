package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.XComparator;
import com.kakao.oreum.common.function.XComparators;
import com.kakao.oreum.ox.helper.Asserts;

import java.util.Date;

/**
 * Tamra 에러를 표현하는 모델 클래스
 */
@Accessibility.Public
public final class TamraError {

    /**
     * 최신 에러 순으로 정렬하기 위한 {@link XComparator}
     */
    public static final XComparator<TamraError> RECENTLY_ORDER =
            XComparators.reverseOrder((lhs, rhs) -> lhs.occurredAt.compareTo(rhs.occurredAt));

    /**
     * Both fields are checked by Asserts.notNull in the constructor, and RECENTLY_ORDER relies on
     * occurredAt being non-null for compareTo.
     */
    private final Throwable causedBy;
    private final Date occurredAt;

    /**
     * 주어진 에러 원인과 발생 시각으로 {@code TamraError}의 인스턴스를 생성한다.
     *
     * @param causedBy   에러의 원인이 된 {@link Throwable}
     * @param occurredAt 에러의 발생 시각
     */
    public TamraError(@Nonnull Throwable causedBy, @Nonnull Date occurredAt) {
        Asserts.notNull(causedBy);
        Asserts.notNull(occurredAt);
        this.causedBy = causedBy;
        this.occurredAt = occurredAt;
    }

    /**
     * 에러의 원인이 된 {@link Throwable}을 리턴한다.
     *
     * @return the caused by
     */
    @Deprecated
    public Throwable exception() {
        return causedBy;
    }

    /**
     * 에러의 원인이 된 {@link Throwable}을 리턴한다.
     *
     * @return the caused by
     */
    @Nonnull
    public Throwable causedBy() {
        return causedBy;
    }

    /**
     * 에러의 발생 시각을 리턴한다.
     *
     * @return the occurred at
     */
    @Nonnull
    public Date occurredAt() {
        // The stored Date is returned as is, not a copy, so a caller that changes it also changes
        // this error's time and its sort position.
        return occurredAt;
    }

    @Override
    public String toString() {
        return "TamraError{" +
                "causedBy=" + causedBy +
                ", occurredAt=" + occurredAt +
                '}';
    }
}
