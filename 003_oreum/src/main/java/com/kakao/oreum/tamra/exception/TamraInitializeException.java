/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.kakao.oreum.tamra.exception;

public class TamraInitializeException extends RuntimeException {
    public TamraInitializeException() {
    }

    public TamraInitializeException(String detailMessage) {
        super(detailMessage);
    }

    public TamraInitializeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TamraInitializeException(Throwable throwable) {
        super(throwable);
    }
}
