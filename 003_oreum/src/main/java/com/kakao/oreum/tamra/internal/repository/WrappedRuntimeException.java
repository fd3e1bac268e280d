/*
 * Unchecked carrier for network exceptions raised in the fetch helpers, keeping the original as
 * its cause.
 */
package com.kakao.oreum.tamra.internal.repository;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable e) {
        super(e);
    }
}
