/*
 * Consumer that RegionGeofenceListener.onEnter applies to each RegionListener of its manager; it
 * reports entry into one region, already resolved from the request id, through notifyEnter.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.common.function.Consumer;

final class EnterNotifier implements Consumer<RegionListener> {
    private final CircularRegion region;

    private EnterNotifier(CircularRegion region) {
        this.region = region;
    }

    @Override
    public void accept(RegionListener listener) {
        RegionGeofenceListener.notifyEnter(region, listener);
    }

    public static Consumer<RegionListener> create(CircularRegion region) {
        return new EnterNotifier(region);
    }
}
