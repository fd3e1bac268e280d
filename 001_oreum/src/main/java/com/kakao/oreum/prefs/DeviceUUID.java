/*
 * Gives the app a random UUID that persists in its shared preferences, created on the first
 * construction and read back on each later one.
 */
package com.kakao.oreum.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUUID {
    private static final String KEY = DeviceUUID.class.getSimpleName();
    private final UUID uuid;

    public DeviceUUID(Context context) {
        SharedPreferences sharedPrefs = OreumPreferences.get(context.getApplicationContext());
        if(!sharedPrefs.contains(KEY)) {
            initUUID(sharedPrefs);
        }
        // This read finds the value written by initUUID, because apply updates the in-memory
        // preferences at once and writes to disk later.
        String uuidAsString = sharedPrefs.getString(KEY, null);
        this.uuid = UUID.fromString(uuidAsString);
    }

    public UUID get() {
        return uuid;
    }

    private void initUUID(SharedPreferences sharedPrefs) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(KEY, UUID.randomUUID().toString());
        editor.apply();
    }

}
