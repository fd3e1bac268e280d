/*
 * Holds one recorded failure as a non-null cause and the Date it occurred. A static comparator
 * built on that Date puts the latest errors first.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.XComparator;
import com.kakao.oreum.common.function.XComparators;
import com.kakao.oreum.check.Preconditions;

import java.util.Date;

@Accessibility.Public
public final class TamraError {
    /**
     * Reverses the ascending occurrence comparison, so later dates sort first; errors at 10:00 and
     * 11:00 come out as 11:00, then 10:00.
     */
    public static final XComparator<TamraError> RECENTLY_ORDER = XComparators.reverseOrder(TamraError::compareByOccurrence);

    private final Throwable cause;
    private final Date occurrence;

    /**
     * Preconditions rejects a null cause or date before any field is set; the Date reference is
     * stored as given.
     */
    public TamraError(@Nonnull Throwable cause, @Nonnull Date occurrence) {
        Preconditions.checkNotNull(cause);
        Preconditions.checkNotNull(occurrence);

        this.cause = cause;
        this.occurrence = occurrence;
    }

    /**
     * Returns the same Throwable as causedBy.
     */
    @Deprecated
    public Throwable exception() {
        return cause;
    }

    @Nonnull
    public Throwable causedBy() {
        return cause;
    }

    @Nonnull
    public Date occurredAt() {
        return occurrence;
    }

    @Override
    public String toString() {
        return "TamraError{" +
                "causedBy=" + cause +
                ", occurredAt=" + occurrence +
                '}';

    }

    /**
     * Ascending by date: the result is negative when e0 occurred earlier than e1 and zero for
     * equal times.
     */
    static int compareByOccurrence(TamraError e0, TamraError e1) {
        return e0.occurrence.compareTo(e1.occurrence);
    }
}
