/*
 * Unchecked exception, so it can be thrown without a throws clause. Each constructor passes its
 * message and cause straight to RuntimeException.
 */
package com.kakao.oreum.tamra;

public class TamraException extends RuntimeException {
    public TamraException() {
        super();
    }

    public TamraException(String detailMessage) {
        super(detailMessage);
    }

    public TamraException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TamraException(Throwable throwable) {
        super(throwable);
    }
}
