/*
 * Unchecked Tamra exception that takes only a wrapped cause.
 */
package com.kakao.oreum.tamra.error;

public class TamraInitException extends TamraException {

    public TamraInitException(Throwable cause) {
        super(cause);
    }

}
