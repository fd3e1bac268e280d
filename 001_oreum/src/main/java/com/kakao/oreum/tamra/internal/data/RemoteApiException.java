/*
 * Unchecked exception that keeps another throwable as its cause.
 */
package com.kakao.oreum.tamra.internal.data;

public class RemoteApiException extends RuntimeException {
    public RemoteApiException(Throwable cause) {
        super(cause);
    }
}
