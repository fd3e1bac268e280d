/*
 * Consumer that hands each RegionData it receives to the RegionListener's register, so a
 * collection of regions can be registered by applying it to each one. UnregisterRegionConsumer
 * does the reverse through unregister.
 */
package com.kakao.oreum.tamra.core.ranging;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.model.RegionData;

final class RegionDataConsumer implements Consumer<RegionData> {

    private final ManualRangingEngine.RegionListener listener;

    private RegionDataConsumer(final ManualRangingEngine.RegionListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(final RegionData value) {

        listener.register(value);

    }

    public static Consumer<RegionData> of(final ManualRangingEngine.RegionListener listener) {
        return new RegionDataConsumer(listener);
    }
}
