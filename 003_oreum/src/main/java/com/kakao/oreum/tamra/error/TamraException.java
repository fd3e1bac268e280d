/*
 * Unchecked base type for Tamra failures. Its four constructors hand the message and cause
 * straight to RuntimeException.
 */
package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public class TamraException extends RuntimeException {
    public TamraException() {
        super();
    }

    public TamraException(String message) {
        super(message);
    }

    public TamraException(String message, Throwable cause) {
        super(message, cause);
    }

    public TamraException(Throwable cause) {
        super(cause);
    }
}
