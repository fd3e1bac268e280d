/*
 * Adapts CachedBeaconRepository.syncBeacons, which throws checked exceptions, to the Task
 * interface that scheduleSync hands to Tasks.execute.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

final class BeaconSyncTask implements Task {

    private final CachedBeaconRepository owner;

    private BeaconSyncTask(CachedBeaconRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        try {
            owner.syncBeacons();
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, so whatever catches it gets the real
            // cause rather than a wrapper.
            throw rethrow(e);
        }
    }

    public static Task create(CachedBeaconRepository owner) {
        return new BeaconSyncTask(owner);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
