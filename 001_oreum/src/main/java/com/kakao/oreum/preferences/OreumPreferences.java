/*
 * Opens the one preferences file that DeviceUUID uses to store its identifier.
 */
package com.kakao.oreum.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.oreum.annotation.Accessibility;

@Accessibility.Private
final class OreumPreferences {
    private static final String PreferenceFile = "com.kakao.oreum.preferences";

    public static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file readable by this app alone.
        return context.getSharedPreferences(PreferenceFile, Context.MODE_PRIVATE);
    }
}
