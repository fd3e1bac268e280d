/*
 * Checked exception that DataEntityLoader.load throws on failure. The four constructors mirror
 * Exception's message and cause variants.
 */
package com.kakao.oreum.tamra.entity;

public class DataEntityLoadingException extends Exception {
    public DataEntityLoadingException() {
    }

    public DataEntityLoadingException(String detailMessage) {
        super(detailMessage);
    }

    public DataEntityLoadingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataEntityLoadingException(Throwable throwable) {
        super(throwable);
    }
}
