package com.kakao.oreum.tamra.error;

/**
 * 요청한 기능이 지원되지 않는 경우 발생하는 예외<br>
 */
public class TamraNotSupportedException extends TamraException {

    /**
     * Takes a message only, with no cause.
     */
    public TamraNotSupportedException(String message) {
        super(message);
    }
}
