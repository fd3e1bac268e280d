/*
 * Task that calls reconnect on a GeofenceClient when executed; unlike ConnectTask it adds no
 * catch, so whatever reconnect throws passes straight out.
 */
package com.kakao.oreum.infra.geofence;

import com.kakao.oreum.task.Work.Task;

final class RetryConnectTask implements Task {
    private final GeofenceClient client;

    private RetryConnectTask(GeofenceClient client) {
        this.client = client;
    }

    @Override
    public void exec() {
        client.reconnect();
    }

    public static Task create(GeofenceClient client) {
        return new RetryConnectTask(client);
    }
}
