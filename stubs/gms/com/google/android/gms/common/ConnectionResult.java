// Stand-in for Google Play Services' com.google.android.gms.common.ConnectionResult, written for
// this project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.common;

/** Why a GoogleApiClient could not connect. The stand-in client never fails, so none is made. */
public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
