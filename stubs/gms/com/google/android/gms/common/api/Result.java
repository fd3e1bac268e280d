// Stand-in for Google Play Services' com.google.android.gms.common.api.Result, written for this
// project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
