/*
 * Task that GeofenceClient's constructor posts to the geofence scheduler; exec starts a connection
 * attempt through the owner's reconnect.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.task.Work.Task;

final class ReconnectTask implements Task {
    private final GeofenceClient owner;

    private ReconnectTask(GeofenceClient owner) {
        this.owner = owner;
    }

    @Override
    public void exec() {
        owner.reconnect();
    }

    public static Task create(GeofenceClient owner) {
        return new ReconnectTask(owner);
    }
}
