/*
 * Holds SDK settings built through a fluent chain: a static factory fixes context, app key and
 * profile, then setter-style methods change the optional flags and return the same instance.
 * Getters read the values back, so whoever reads a Config sees whatever the chain set before the
 * read. The object is mutable and not copied, so a later chained call on a shared instance changes
 * what every holder observes.
 */
package com.kakao.oreum.tamra.base;

import android.content.Context;
import android.os.Build;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public final class Config {

    /**
     * Stores the application context, not the one passed in, so a Config does not hold on to an
     * activity-scoped context.
     */
    private final Context context;
    private final String appkey;
    private final Profile profile;

    private boolean simulation;
    private boolean automaticMonitoring;
    /**
     * Defaults apply unless a chained call overrides them: MAC collection is on, log sync every 60
     * seconds, Balanced sensitivity, automatic pause on.
     */
    private boolean macAddressCollectible = true;
    private int sdkLogSyncIntervalInSeconds = 60;
    /**
     * Stays null unless one of the onSimulation methods is called.
     */
    private String deviceNameForSimulation;
    private ObserverSensitivity observerSensitivity = ObserverSensitivity.Balanced;
    private boolean automaticPause = true;

    public static Config forRelease(Context context, String appkey) {
        return new Config(context, appkey, Profile.PRODUCTION);
    }

    public static Config forTesting(Context context, String appkey) {
        return new Config(context, appkey, Profile.TEST);
    }

    /**
     * Allows any Profile, while forRelease and forTesting each fix PRODUCTION or TEST.
     */
    @Accessibility.InternalTesting
    public static Config createFor(Context context, String appkey, Profile profile) {
        return new Config(context, appkey, profile);
    }

    private Config(Context context, String appkey, Profile profile) {
        this.context = context.getApplicationContext();
        this.appkey = appkey;
        this.profile = profile;
    }


    /**
     * Uses the device model reported by Build.MODEL as the simulated device name.
     */
    public Config onSimulation() {
        return onSimulation(Build.MODEL);
    }


    public Config onSimulation(String deviceName) {
        this.simulation = true;
        this.deviceNameForSimulation = deviceName;
        return this;
    }


    public Config observerSensitivity(final ObserverSensitivity observerSensitivity) {
        this.observerSensitivity = observerSensitivity;
        return this;
    }

    public Config onAutomaticMonitoring() {
        this.automaticMonitoring = true;
        return this;
    }

    public Config dontCollectMacAddress() {
        this.macAddressCollectible = false;
        return this;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public Config sdkLogSyncIntervalInSeconds(final int seconds) {
        this.sdkLogSyncIntervalInSeconds = seconds;
        return this;
    }

    /**
     * Turns automaticPause off; no method in this class turns it back on.
     */
    public Config onManualPause() {
        this.automaticPause = false;
        return this;
    }

    public Context context() {
        return context;
    }

    /**
     * Derived from the stored context's package name instead of being passed in.
     */
    public String appId() {
        return context.getPackageName();
    }

    public String appkey() {
        return appkey;
    }

    public Profile profile() {
        return profile;
    }

    public boolean simulation() {
        return simulation;
    }

    public String deviceName() {
        return deviceNameForSimulation;
    }

    public ObserverSensitivity observerSensitivity() {
        return observerSensitivity;
    }

    public boolean automaticMonitoring() {
        return automaticMonitoring;
    }

    public boolean macAddressCollectible() {
        return macAddressCollectible;
    }

    public int sdkLogSyncIntervalInSeconds() {
        return sdkLogSyncIntervalInSeconds;
    }

    public boolean automaticPause() {
        return automaticPause;
    }
}
