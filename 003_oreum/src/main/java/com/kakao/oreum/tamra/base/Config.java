/*
 * Holds the settings for one SDK setup. A factory picks the Profile, then chained setters change
 * the mutable options and getters read them back. Each setter returns the same instance, so
 * options can be set in any order. Defaults are no simulation, no automatic monitoring, MAC
 * address collection on, a 60-second log sync interval and Balanced sensitivity.
 */
package com.kakao.oreum.tamra.base;

import android.content.Context;
import android.os.Build;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public final class Config {
    private final Context context;
    private final String appkey;
    private final Profile profile;
    private boolean simulationMode;
    private boolean automaticMonitoringEnabled;
    private boolean macAddressEnabled = true;
    private int syncIntervalSeconds = 60;
    /**
     * Stays null until one of the onSimulation methods sets it.
     */
    private String deviceName;
    private ObserverSensitivity sensitivity = ObserverSensitivity.Balanced;

    private Config(Context context, String appkey, Profile profile) {
        // Keeps the application-level context derived from the one passed in, not the caller's own
        // context object.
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

    @Accessibility.InternalTesting
    public static Config createFor(Context context, String appkey, Profile profile) {
        return new Config(context, appkey, profile);
    }

    public Config onSimulation() {
        // Uses the device model string from Build.MODEL as the simulated device name.
        return onSimulation(Build.MODEL);
    }

    public Config onSimulation(String deviceName) {
        this.simulationMode = true;
        this.deviceName = deviceName;
        return this;
    }

    public Config observerSensitivity(ObserverSensitivity sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public Config onAutomaticMonitoring() {
        this.automaticMonitoringEnabled = true;
        return this;
    }

    public Config dontCollectMacAddress() {
        macAddressEnabled = false;
        return this;
    }

    /**
     * No range check is made, so zero or a negative value is stored as given.
     */
    public Config sdkLogSyncIntervalInSeconds(int seconds) {
        syncIntervalSeconds = seconds;
        return this;
    }

    public Context context() {
        return context;
    }

    public String appId() {
        // Read from the stored context's package name on each call, not stored separately.
        return context.getPackageName();
    }

    public String appkey() {
        return appkey;
    }

    public Profile profile() {
        return this.profile;
    }

    public boolean simulation() {
        return simulationMode;
    }

    public String deviceName() {
        return deviceName;
    }

    public ObserverSensitivity observerSensitivity() {
        return sensitivity;
    }

    public boolean automaticMonitoring() {
        return this.automaticMonitoringEnabled;
    }

    public boolean macAddressCollectible() {
        return macAddressEnabled;
    }

    public int sdkLogSyncIntervalInSeconds() {
        return syncIntervalSeconds;
    }
}
