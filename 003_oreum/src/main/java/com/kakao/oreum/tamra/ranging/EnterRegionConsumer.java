/*
 * Adapts a raw Consumer to a RangeMonitorListener by passing each accepted value to onEnterRegion.
 */
package com.kakao.oreum.tamra.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.infra.beacon.BeaconRegion;

final class EnterRegionConsumer implements Consumer {

    private final AutomaticBeaconService.RangeMonitorListener listener;

    private EnterRegionConsumer(final AutomaticBeaconService.RangeMonitorListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(final Object o) {
        // The value must be a BeaconRegion; any other type fails the cast with ClassCastException.
        listener.onEnterRegion((BeaconRegion) o);
    }

    public static Consumer of(final AutomaticBeaconService.RangeMonitorListener listener) {
        return new EnterRegionConsumer(listener);
    }

}
