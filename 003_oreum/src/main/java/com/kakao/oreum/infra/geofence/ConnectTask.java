/*
 * Task that connects a GeofenceClient when executed and lets any throwable from connect escape
 * unchanged, even though exec declares no checked exceptions.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.task.Work.Task;

final class ConnectTask implements Task {
    private final GeofenceClient client;

    private ConnectTask(GeofenceClient client) {
        this.client = client;
    }

    @Override
    public void exec() {
        try {
            client.connect();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static Task create(GeofenceClient client) {
        return new ConnectTask(client);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, and because the cast is erased the
        // original throwable propagates as is; nothing is ever returned.
        throw (T) throwable;
    }
}
