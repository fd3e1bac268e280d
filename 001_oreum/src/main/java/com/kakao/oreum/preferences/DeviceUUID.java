/*
 * Returns a random UUID for this install: it is made on the first call, stored in the shared
 * preferences file and parsed back from there on each later call.
 */
package com.kakao.oreum.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUUID {
    private static final String KEY = DeviceUUID.class.getName();

    private final Context context;

    public DeviceUUID(Context context) {
        this.context = context.getApplicationContext();
    }

    public UUID get() {
        final SharedPreferences preferences = OreumPreferences.get(context);

        if (preferences.contains(KEY) == false) {
            initUUID(preferences);
        }

        // apply() writes to disk later but updates the in-memory preferences at once, so a value
        // made just above is already readable here; null comes back only if the stored entry is
        // missing.
        String uuidAsString = preferences.getString(KEY, null);
        if (uuidAsString == null) {
            return null;
        } else {
            return UUID.fromString(uuidAsString);
        }
    }

    private void initUUID(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, UUID.randomUUID().toString());
        editor.apply();
    }
}
