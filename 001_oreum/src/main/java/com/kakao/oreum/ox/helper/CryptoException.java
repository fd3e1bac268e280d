/*
 * Checked exception that only wraps the cause it is given.
 */
package com.kakao.oreum.ox.helper;

public class CryptoException extends Exception {

    public CryptoException(Throwable throwable) {
        super(throwable);
    }
}
