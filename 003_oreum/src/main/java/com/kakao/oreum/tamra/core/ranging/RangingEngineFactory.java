/*
 * Builds the ranging engine that the config asks for: an automatic engine with start already
 * called, or a manual engine returned without calling start. Both paths pick a beacon monitor and
 * wire a region repository, a beacon repository, an observation sink and a sliding buffer sized by
 * the observer sensitivity. The monitor is the simulator scanner driven through the API client or
 * the platform monitor from the Android context. create is the only public entry. The automatic
 * helper differs from the manual one only in also taking a device-state monitor and the location
 * service.
 */
package com.kakao.oreum.tamra.core.ranging;

import android.content.Context;
import android.location.LocationManager;

import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.altbeacon.BeaconMonitorProvider;
import com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconScannerFactory;
import com.kakao.oreum.infra.device.DeviceStateMonitor;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.support.http.ApiClient;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.ObserverSensitivity;
import com.kakao.oreum.tamra.core.observer.sink.ObservationSink;
import com.kakao.oreum.tamra.internal.repository.BeaconRepositoryFactory;
import com.kakao.oreum.tamra.internal.repository.RegionRepositoryFactory;

public final class RangingEngineFactory {

    public static RangingEngine create(
            final Config config,
            final ApiClient client,
            final ObservationSink sink) {

        final RangingEngine engine;

        // automaticMonitoring decides both which engine class is built and whether start is called
        // here.
        if (config.automaticMonitoring()) {
            engine = newAutomatic(config.context(), client, config.observerSensitivity(), sink, config.simulation(), config.deviceName());
            // start is invoked before return, so the automatic engine reaches the caller after
            // start has already been called on it.
            engine.start();
        } else {
            engine = newEngine(config.context(), client, config.observerSensitivity(), sink, config.simulation(), config.deviceName());
        }

        return engine;

    }

    private static ManualRangingEngine newEngine(
            final Context context,
            final ApiClient client,
            final ObserverSensitivity observerSensitivity,
            final ObservationSink sink,
            final boolean simulation,
            final String simulatorDeviceName) {

        BeaconMonitor beaconMonitor;
        // With simulation on, sightings come from the simulator scanner selected by the API client
        // and the device name, instead of the monitor obtained from the context.
        if (simulation) {
            beaconMonitor = SimulatorBeaconScannerFactory.getScanner(
                    client, simulatorDeviceName);
        } else {
            beaconMonitor = BeaconMonitorProvider.getMonitor(context);
        }

        // Each call creates its own repositories and its own buffer, so two engines built by this
        // factory share none of them.
        return new ManualRangingEngine(
                beaconMonitor,
                RegionRepositoryFactory.create(context, client, true),
                BeaconRepositoryFactory.create(context, client, true),
                buildBuffer(observerSensitivity),
                sink);
    }

    /**
     * Uses the same monitor choice and repository wiring as newEngine and also passes a
     * DeviceStateMonitor and the system LocationManager. getSystemService returns Object, so its
     * result is cast; the platform returns a LocationManager for LOCATION_SERVICE.
     */
    private static AutomaticRangingEngine newAutomatic(
            final Context context,
            final ApiClient client,
            final ObserverSensitivity observerSensitivity,
            final ObservationSink sink,
            final boolean simulation,
            final String simulatorDeviceName) {

        BeaconMonitor beaconMonitor;
        if (simulation) {
            beaconMonitor = SimulatorBeaconScannerFactory.getScanner(
                    client, simulatorDeviceName);
        } else {
            beaconMonitor = BeaconMonitorProvider.getMonitor(context);
        }

        return new AutomaticRangingEngine(
                beaconMonitor,
                DeviceStateMonitor.of(context),
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                RegionRepositoryFactory.create(context, client, true),
                BeaconRepositoryFactory.create(context, client, true),
                buildBuffer(observerSensitivity),
                sink);
    }

    /**
     * Maps sensitivity to a window length and a minimum reading count. A null sensitivity makes
     * the enum switch throw NullPointerException.
     */
    private static BeaconBuffer buildBuffer(final ObserverSensitivity observerSensitivity) {
        switch (observerSensitivity) {
            case Responsive:
                // Responsive uses a 2000 ms window and 1 reading, so a beacon seen once in the
                // last 2 s already appears in snapshot, and bestOf just re-measures that single
                // reading.
                return new SlidingBeaconBuffer(new SystemClock(), 2000L, 1);
            case Accurate:
                // Accurate uses a 7000 ms window and 4 readings; a beacon seen 3 times in that
                // span is left out of snapshot until a fourth reading arrives.
                return new SlidingBeaconBuffer(new SystemClock(), 7000L, 4);
            default:
                // Any other sensitivity falls back to the no-argument constructor, which uses a
                // 5000 ms window and 3 readings.
                return new SlidingBeaconBuffer();
        }
    }

}
