/*
 * Task that the CachedBeaconRepository constructor posts through Schedulers.postToSync; when run
 * it only calls scheduleSync, which starts the actual sync.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

final class BeaconSyncScheduler implements Task {

    private final CachedBeaconRepository owner;

    private BeaconSyncScheduler(CachedBeaconRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        owner.scheduleSync();
    }

    public static Task create(CachedBeaconRepository owner) {
        return new BeaconSyncScheduler(owner);
    }
}
