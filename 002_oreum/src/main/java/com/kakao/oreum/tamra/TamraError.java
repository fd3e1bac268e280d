/*
 * Immutable record of a failure: the throwable paired with the time it was recorded.
 */
package com.kakao.oreum.tamra;

import java.util.Date;

public final class TamraError {

    private final Throwable throwable;
    private final Date occurredAt;

    public TamraError(Throwable throwable, Date occurredAt) {
        this.throwable = throwable;
        this.occurredAt = occurredAt;
    }

    public Throwable exception() {
        return this.throwable;
    }
    public Date occurredAt() {
        return this.occurredAt;
    }
}
