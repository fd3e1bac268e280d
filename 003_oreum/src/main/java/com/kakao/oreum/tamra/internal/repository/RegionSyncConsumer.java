/*
 * Per-sync callback that hands each parsed region to CachedRegionRepository.saveRegion, so a sync
 * applies the feed one row at a time as an insert or an update.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.model.RegionData;

final class RegionSyncConsumer implements Consumer {

    private final CachedRegionRepository owner;

    private RegionSyncConsumer(CachedRegionRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object e) {
        owner.saveRegion((RegionData) e);
    }

    public static Consumer create(CachedRegionRepository owner) {
        return new RegionSyncConsumer(owner);
    }
}
