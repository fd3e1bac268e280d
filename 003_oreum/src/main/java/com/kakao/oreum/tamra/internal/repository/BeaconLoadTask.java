/*
 * Adapts ApiBeaconRepository.loadBeacons, which throws checked exceptions, to the Task interface
 * so Tasks.execute can run it.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Task;

final class BeaconLoadTask implements Task {

    private final ApiBeaconRepository owner;

    private BeaconLoadTask(ApiBeaconRepository owner) {

        this.owner = owner;
    }

    @Override
    public void exec() {
        try {
            owner.loadBeacons();
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged; the RuntimeException return type only
            // lets this be written as a throw statement.
            throw rethrow(e);
        }
    }

    public static Task create(ApiBeaconRepository owner) {
        return new BeaconLoadTask(owner);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
