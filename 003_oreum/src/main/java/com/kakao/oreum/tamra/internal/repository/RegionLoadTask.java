package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

/**
 * Adapts ApiRegionRepository.loadRegions, which throws checked exceptions, to the Task interface
 * so Tasks.execute can run it.
 */
final class RegionLoadTask implements Task {

    private final ApiRegionRepository owner;

    private RegionLoadTask(ApiRegionRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        try {
            owner.loadRegions();
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged; the RuntimeException return type only
            // lets this be written as a throw statement.
            throw rethrow(e);
        }
    }

    public static Task create(ApiRegionRepository owner) {
        return new RegionLoadTask(owner);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
