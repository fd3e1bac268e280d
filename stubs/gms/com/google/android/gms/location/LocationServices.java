// Stand-in for Google Play Services' com.google.android.gms.location.LocationServices, written for
// this project (Robolectric runs without Play Services); it is not the real library.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
