package com.kakao.oreum.tamra.internal.device;

import android.os.Build;

import com.kakao.oreum.tamra.internal.env.VersionInfo;

/**
 * User-Agent of the SDK's requests: SDK version, Android release and device model.
 */
public final class UserAgent {
    private UserAgent() {
    }

    public static String get() {
        return "Tamra/" + VersionInfo.getVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
