/*
 * Consumer that hands each RegionData it receives to the RegionListener's unregister, so a
 * collection of regions can be unregistered by applying it to each one. It is the reverse of
 * RegionDataConsumer.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.model.RegionData;

final class UnregisterRegionConsumer implements Consumer<RegionData> {

    private final ManualRangingEngine.RegionListener listener;

    private UnregisterRegionConsumer(final ManualRangingEngine.RegionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(final RegionData value) {
        listener.unregister(value);
    }

    public static Consumer<RegionData> of(final ManualRangingEngine.RegionListener listener) {
        return new UnregisterRegionConsumer(listener);
    }
}
