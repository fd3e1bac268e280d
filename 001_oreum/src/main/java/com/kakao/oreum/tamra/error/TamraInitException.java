package com.kakao.oreum.tamra.error;

/**
 * {@link Tamra}가 제대로 초기화 되지 않는 경우 발생하는 예외
 */
public class TamraInitException extends TamraException {

    /**
     * Only a cause is taken, and the message comes from that cause.
     */
    public TamraInitException(Throwable throwable) {
        super(throwable);
    }
}
