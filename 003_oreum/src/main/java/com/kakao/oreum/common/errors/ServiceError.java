/*
 * Holds one recorded failure: its ErrorType, message, causing exception and the time it occurred.
 * All four are fixed at construction and exposed through accessors.
 */
package com.kakao.oreum.common.errors;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.annotation.Stability;

import java.util.Date;

import javax.annotation.concurrent.Immutable;

@Accessibility.Public
@Stability.Evolving
@Immutable
public class ServiceError {

    private final ErrorType type;
    private final String message;
    private final Exception causedBy;
    private final Date occurredAt;

    public ServiceError(ErrorType type, String message, Exception causedBy, Date occurredAt) {
        this.type = type;
        this.message = message;
        this.causedBy = causedBy;
        this.occurredAt = occurredAt;
    }

    public ErrorType type() {
        return type;
    }

    public String message() {
        return message;
    }

    public Exception causedBy() {
        return causedBy;
    }

    public Date occurredAt() {
        return occurredAt;
    }

    @Override
    public String toString() {
        // Includes the exception's own toString and the Date's default format, quotes the message
        // in single quotes, and prints null fields as null.
        return "ServiceError{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", causedBy=" + causedBy +
                ", occurredAt=" + occurredAt +
                '}';
    }
}
