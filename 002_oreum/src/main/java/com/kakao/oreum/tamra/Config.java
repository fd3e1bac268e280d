/*
 * Immutable SDK settings: an application context, an app key, and a Profile chosen by the factory
 * method used. The constructor is private, so the four static factories are the only way to build
 * one.
 */
package com.kakao.oreum.tamra;

import android.content.Context;

import com.kakao.oreum.common.annotation.Accessibility;

public final class Config {

    private final Context context;
    /**
     * Not validated; a null or empty key is stored as given.
     */
    private final String appkey;
    private final Profile profile;

    private Config(Context context, String appkey, Profile profile) {
        // Storing the application context rather than the caller's context avoids keeping an
        // Activity alive. A null context fails here with a NullPointerException.
        this.context = context.getApplicationContext();
        this.appkey = appkey;
        this.profile = profile;
    }

    public static Config forRelease(Context context, String appkey) {
        return new Config(context, appkey, Profile.PRODUCTION);
    }

    public static Config forTesting(Context context, String appkey) {
        return new Config(context, appkey, Profile.TEST);
    }

    @Accessibility.Testing
    public static Config forDevelop(Context context, String appkey) {
        return new Config(context, appkey, Profile.DEVELOP);
    }

    @Accessibility.Testing
    public static Config forLocal(Context context, String appkey) {
        return new Config(context, appkey, Profile.LOCAL);
    }

    public Context context() {
        return context;
    }

    public String appkey() {
        return appkey;
    }

    public Profile profile() {
        return profile;
    }

}
