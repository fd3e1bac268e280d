package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

/**
 * Adapts CachedRegionRepository.syncRegions, which throws checked exceptions, to the Task
 * interface that scheduleSync hands to Tasks.execute.
 */
final class RegionSyncTask implements Task {

    private final CachedRegionRepository owner;

    private RegionSyncTask(CachedRegionRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        try {
            owner.syncRegions();
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, so whatever catches it gets the real
            // cause rather than a wrapper.
            throw rethrow(e);
        }
    }

    public static Task create(CachedRegionRepository owner) {
        return new RegionSyncTask(owner);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
