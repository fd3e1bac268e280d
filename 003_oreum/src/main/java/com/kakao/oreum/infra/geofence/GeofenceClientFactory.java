/*
 * Wires a GeofenceRegionManager to a single PendingIntent that starts GeofenceIntentService, so
 * transitions for the geofences it registers reach that service; each call also adds one more
 * static GeofenceManager listener.
 */
package com.kakao.oreum.infra.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class GeofenceClientFactory {

    public static RegionManager create(Context context) {
        Intent intent = new Intent(context, GeofenceIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        GeofenceClient client = new GeofenceClient(context, pendingIntent);
        return new GeofenceRegionManager(client, pendingIntent);
    }
}
