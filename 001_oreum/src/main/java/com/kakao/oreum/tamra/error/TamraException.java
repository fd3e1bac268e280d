package com.kakao.oreum.tamra.error;

import com.kakao.oreum.common.annotation.Accessibility;

/**
 * {@link Tamra}에서 발생할 수 있는 예외의 상위 클래스다.<br>
 */
@Accessibility.Public
public class TamraException extends RuntimeException {

    /**
     * Instantiates a new Tamra exception.
     */
    public TamraException() {
        // Unchecked, so callers are not forced to catch or declare it.
        super();
    }

    /**
     * Instantiates a new Tamra exception.
     *
     * @param detailMessage the detail message
     */
    public TamraException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Instantiates a new Tamra exception.
     *
     * @param detailMessage the detail message
     * @param throwable     the throwable
     */
    public TamraException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Instantiates a new Tamra exception.
     *
     * @param throwable the throwable
     */
    public TamraException(Throwable throwable) {
        // The message defaults to the cause's toString() when the cause is not null, as
        // RuntimeException(Throwable) does.
        super(throwable);
    }
}
