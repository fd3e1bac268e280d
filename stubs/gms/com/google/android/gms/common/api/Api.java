// Stand-in for Google Play Services' com.google.android.gms.common.api.Api, written for this
// project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.common.api;

/** Names an API to add to a GoogleApiClient; the only one here is LocationServices.API. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
