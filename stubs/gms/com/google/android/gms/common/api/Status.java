// Stand-in for Google Play Services' com.google.android.gms.common.api.Status, written for this
// project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.common.api;

/** Outcome of a request: code 0 is success, any other code a failure. */
public final class Status implements Result {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
