// Stand-in for Google Play Services' com.google.android.gms.common.api.ResultCallback, written for
// this project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
