/*
 * Static wiring only: create reads the context, simulation flag, device name, sensitivity and
 * automatic-monitoring flag from Config, builds the monitor, both repositories and the buffer, and
 * passes those same instances into whichever service it returns. Only the automatic branch also
 * takes the geofence client and the system LocationManager.
 */
package com.kakao.oreum.tamra.internal.ranging;

import android.content.Context;
import android.location.LocationManager;

import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.altbeacon.BeaconMonitorProvider;
import com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconScannerFactory;
import com.kakao.oreum.infra.geofence.GeofenceClientFactory;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.ObserverSensitivity;
import com.kakao.oreum.tamra.core.ranging.BeaconBuffer;
import com.kakao.oreum.tamra.core.ranging.SlidingBeaconBuffer;
import com.kakao.oreum.tamra.internal.repository.BeaconRepository;
import com.kakao.oreum.tamra.internal.repository.BeaconRepositoryFactory;
import com.kakao.oreum.tamra.internal.repository.RegionRepository;
import com.kakao.oreum.tamra.internal.repository.RegionRepositoryFactory;
import com.kakao.oreum.tamra.ranging.AutomaticBeaconService;
import com.kakao.oreum.tamra.ranging.BaseBeaconService;
import com.kakao.oreum.tamra.ranging.OreumBeaconService;
import com.kakao.oreum.tamra.sdklog.impl.LogSink;

/**
 * Builds the beacon service that Config asks for: the simulator or the AltBeacon monitor, the
 * cached repositories and a sighting buffer sized by the observer sensitivity. The automatic
 * service is started here, since nothing else starts it.
 */
public final class BeaconServiceFactory {

    private BeaconServiceFactory() {
    }

    public static BaseBeaconService create(Config config, Endpoint client, LogSink sdkLogger) {
        Context context = config.context();
        // In simulation the scanner is built from the endpoint and the device name; otherwise the
        // monitor comes from the Android context.
        BeaconMonitor beaconMonitor = config.simulation()
                ? SimulatorBeaconScannerFactory.getScanner(client, config.deviceName())
                : BeaconMonitorProvider.getMonitor(context);
        RegionRepository regions = RegionRepositoryFactory.create(context, client, true);
        BeaconRepository beacons = BeaconRepositoryFactory.create(context, client, true);
        BeaconBuffer buffer = buildBuffer(config.observerSensitivity());

        if (config.automaticMonitoring()) {
            BaseBeaconService service = new AutomaticBeaconService(beaconMonitor,
                    GeofenceClientFactory.create(context),
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                    regions, beacons, buffer, sdkLogger);
            // Monitoring starts before the service is returned, so the caller receives it already
            // running; the OreumBeaconService below is returned with no start call.
            service.startAllMonitoring();
            return service;
        }
        return new OreumBeaconService(beaconMonitor, regions, beacons, buffer, sdkLogger);
    }

    /**
     * Window and minimum count per sensitivity: Responsive is 2 s and 1 sighting, Accurate is 7 s
     * and 4, anything else 5 s and 3.
     */
    private static BeaconBuffer buildBuffer(ObserverSensitivity observerSensitivity) {
        // A null sensitivity throws NullPointerException here, as switching on a null enum does.
        switch (observerSensitivity) {
            case Responsive:
                return new SlidingBeaconBuffer(new SystemClock(), 2000L, 1);
            case Accurate:
                return new SlidingBeaconBuffer(new SystemClock(), 7000L, 4);
            default:
                // No-argument constructor: its window and count come from SlidingBeaconBuffer
                // itself, not from this method.
                return new SlidingBeaconBuffer();
        }
    }
}
