/*
 * Unchecked failure thrown by the connectivity checks, so callers of check() need no catch.
 */
package com.kakao.oreum.infra.connectivity;

public class ConnectivityException extends RuntimeException {
    public ConnectivityException() {
    }

    public ConnectivityException(String message) {
        super(message);
    }
}
