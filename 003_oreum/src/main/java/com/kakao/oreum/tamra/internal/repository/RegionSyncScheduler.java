package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

/**
 * Task that the CachedRegionRepository constructor posts through Schedulers.postToSync; when run
 * it only calls scheduleSync, which starts the actual sync.
 */
final class RegionSyncScheduler implements Task {

    private final CachedRegionRepository owner;

    private RegionSyncScheduler(CachedRegionRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        owner.scheduleSync();
    }

    public static Task create(CachedRegionRepository owner) {
        return new RegionSyncScheduler(owner);
    }
}
