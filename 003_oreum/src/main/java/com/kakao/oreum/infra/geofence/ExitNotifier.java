/*
 * Consumer that RegionGeofenceListener.onExit applies to each RegionListener of its manager; it
 * reports leaving one region, already resolved from the request id, through notifyExit.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.common.function.Consumer;

final class ExitNotifier implements Consumer<RegionListener> {
    private final CircularRegion region;

    private ExitNotifier(CircularRegion region) {
        this.region = region;
    }

    @Override
    public void accept(RegionListener listener) {
        RegionGeofenceListener.notifyExit(region, listener);
    }

    public static Consumer<RegionListener> create(CircularRegion region) {
        return new ExitNotifier(region);
    }
}
