/*
 * Unchecked Tamra exception built only from a message.
 */
package com.kakao.oreum.tamra.error;

public class TamraNotSupportedException extends TamraException {
    public TamraNotSupportedException(String message) {
        super(message);
    }
}
