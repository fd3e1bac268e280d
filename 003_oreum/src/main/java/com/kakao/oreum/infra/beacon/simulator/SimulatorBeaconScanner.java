/*
 * Stands in for a hardware beacon scanner by polling an HTTP endpoint for simulated signals tied
 * to a device name. The first start of monitoring or ranging creates a single scheduled task that
 * calls scheduleFetch. fetchSignals requests and parses the signal list, then passes it first to
 * updateMonitoredBeacons, which raises enter and exit events, and then to updateRangedBeacons,
 * which reports grouped sightings with an estimated RSSI. The region sets are copy-on-write, so
 * the fetch thread can iterate while callers add or remove regions. Removing the last monitored
 * and ranged region cancels the task.
 */
package com.kakao.oreum.infra.beacon.simulator;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Predicate;
import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.beacon.ProximityCalculator;
import com.kakao.oreum.infra.beacon.altbeacon.ListenerDispatcher;
import com.kakao.oreum.tamra.core.data.json.JsonListParser;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.schedule.Duration;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.schedule.Schedulers.ScheduledTask;
import com.kakao.oreum.task.Work.Task;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.task.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimulatorBeaconScanner implements BeaconMonitor {

    private static final Logger logger = LoggerFactory.getLogger(SimulatorBeaconScanner.class);
    /**
     * Regions matched against each fetched list to produce enter and exit events.
     */
    private final Set<BeaconRegion> monitoredBeacons = new CopyOnWriteArraySet<BeaconRegion>();
    /**
     * Regions for which sightings are reported on each fetch.
     */
    private final Set<BeaconRegion> rangedBeacons = new CopyOnWriteArraySet<BeaconRegion>();
    /**
     * Monitored regions currently considered inside; an enter event fires when a region is added
     * here and an exit event when it is removed.
     */
    private final Set<BeaconRegion> detectedBeacons = new CopyOnWriteArraySet<BeaconRegion>();
    private final ListenerDispatcher listeners = new ListenerDispatcher();
    private final JsonListParser<SimulatorBeaconData> signalParser = new SimulatorBeaconDataParser();
    private final String deviceName;
    private final Endpoint httpClient;
    /**
     * Volatile so the unsynchronized null checks see a task created on another thread; null means
     * no polling is scheduled.
     */
    private volatile ScheduledTask scheduler;

    SimulatorBeaconScanner(String deviceName, Endpoint httpClient) {
        this.deviceName = deviceName;
        this.httpClient = httpClient;
    }

    @Override
    public void startMonitoring(BeaconRegion region) {
        // Double-checked creation, so concurrent start calls create only one task; 450 ms is the
        // duration handed to Schedulers.
        if (scheduler == null) {
            synchronized (this) {
                if (scheduler == null) {
                    scheduler = Schedulers.schedule(Duration.ofMillis(450L), Tasks.toExecutable(new Task() {
                        @Override
                        public void exec() {
                            scheduleFetch();
                        }
                    }));
                }
            }
        }
        try {
            // Starting an already monitored region has no further effect.
            if (monitoredBeacons.contains(region)) {
                return;
            }
            monitoredBeacons.add(region);
        } catch (Exception cause) {
            logger.error("Fail to start monitoring : " + region, cause);
        }
    }

    @Override
    public void stopMonitoring(BeaconRegion region) {
        monitoredBeacons.remove(region);
        // Forgotten as detected too, so monitoring it again sends enter again.
        detectedBeacons.remove(region);
        stopSchedulerIfIdle();
    }

    private void stopSchedulerIfIdle() {
        // Polling stops only when both sets are empty; detectedBeacons is not considered.
        if (monitoredBeacons.isEmpty() && rangedBeacons.isEmpty() && scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
    }

    @Override
    public void startRanging(BeaconRegion region) {
        // Same lazy creation as startMonitoring; one task serves both monitoring and ranging.
        if (scheduler == null) {
            synchronized (this) {
                if (scheduler == null) {
                    scheduler = Schedulers.schedule(Duration.ofMillis(450L), Tasks.toExecutable(new Task() {
                        @Override
                        public void exec() {
                            scheduleFetch();
                        }
                    }));
                }
            }
        }
        try {
            if (rangedBeacons.contains(region)) {
                return;
            }
            rangedBeacons.add(region);
        } catch (Exception cause) {
            logger.error("Fail to start ranging : " + region, cause);
        }
    }

    @Override
    public void stopRanging(BeaconRegion region) {
        // Ranging keeps no detected state, so only the region set changes here.
        rangedBeacons.remove(region);
        stopSchedulerIfIdle();
    }

    @Override
    public void addListener(BeaconListener beaconListener) {
        listeners.register(beaconListener);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    final void scheduleFetch() {
        // Runs fetchSignals through Tasks and hands failures to an ErrorHandlers wrapper that
        // converts each exception into a TamraException via wrapFetchError.
        Tasks.execute(new Task() {
            @Override
            public void exec() throws Exception {
                fetchSignals();
            }
        }, ErrorHandlers.wrap(new Function<Exception, Exception>() {
            @Override
            public Exception apply(Exception element) {
                return wrapFetchError(element);
            }
        }));
    }

    /**
     * Entries whose uuid matches no monitored region are ignored, and several entries matching one
     * region raise a single enter. Example: with regions A and B detected and a fetch containing
     * only A, no event fires for A, while B gets an exit and is removed.
     */
    void updateMonitoredBeacons(List<? extends SimulatorBeaconData> beaconsFromServer) {
        Set<BeaconRegion> visibleBeacons = new HashSet<BeaconRegion>();
        for (SimulatorBeaconData beaconData : beaconsFromServer) {
            BeaconRegion beacon = findBeacon(monitoredBeacons, beaconData.getUuid()).orElse(null);
            if (beacon != null) {
                if (!detectedBeacons.contains(beacon)) {
                    listeners.onEnterRegion(beacon);
                    detectedBeacons.add(beacon);
                }
                visibleBeacons.add(beacon);
            }
        }
        Set<BeaconRegion> disappeared = new HashSet<BeaconRegion>();
        // Exits are gathered first and removed after the loop, so detectedBeacons does not change
        // while deciding which regions were left.
        for (BeaconRegion detected : detectedBeacons) {
            if (!visibleBeacons.contains(detected)) {
                listeners.onExitRegion(detected);
                disappeared.add(detected);
            }
        }
        visibleBeacons.clear();
        for (BeaconRegion beaconRegion : disappeared) {
            detectedBeacons.remove(beaconRegion);
        }
        disappeared.clear();
    }

    /**
     * Sightings are grouped by matching ranged region, and each region with at least one sighting
     * gets one onRangeBeacons call; a region with no matching entry in this fetch gets no call at
     * all.
     */
    void updateRangedBeacons(final List<? extends SimulatorBeaconData> beaconsFromServer) {
        Map<BeaconRegion, Set<BeaconSighting>> sightings = new HashMap<BeaconRegion, Set<BeaconSighting>>();
        for (SimulatorBeaconData beaconData : beaconsFromServer) {
            BeaconRegion beacon = findBeacon(rangedBeacons, beaconData.getUuid()).orElse(null);
            if (beacon != null) {
                // UUID.fromString only sees a string that already matched a region's UUID ignoring
                // case, so it parses.
                BeaconSighting sighting = ProximityCalculator.create()
                        .measure(
                                UUID.fromString(beaconData.getUuid()), beaconData.getMajor(), beaconData.getMinor(),
                                beaconData.getTxPower(),
                                estimateRssi(beaconData.getTxPower(), beaconData.getAccuracy())
                        );
                Set<BeaconSighting> beaconSightings;
                if (sightings.containsKey(beacon)) {
                    beaconSightings = sightings.get(beacon);
                } else {
                    beaconSightings = new HashSet<BeaconSighting>();
                    sightings.put(beacon, beaconSightings);
                }
                beaconSightings.add(sighting);
            }
        }
        for (BeaconRegion beacon : sightings.keySet()) {
            Set<BeaconSighting> beaconSightings = sightings.get(beacon);
            listeners.onRangeBeacons(beaconSightings, beacon);
            // The set is cleared once the listener returns, so a listener must copy it if it needs
            // the sightings later.
            beaconSightings.clear();
        }
        sightings.clear();
    }

    /**
     * Returns the first matching region in iteration order; copy-on-write sets iterate in
     * insertion order, so if two regions share one UUID only the earlier one ever matches.
     */
    private Optional<BeaconRegion> findBeacon(Set<BeaconRegion> beaconRegions, final String uuid) {
        return FluentIterable.from(beaconRegions).filter(new Predicate<BeaconRegion>() {
            @Override
            public boolean test(BeaconRegion element) {
                return matchesUuid(uuid, element);
            }
        }).first();
    }

    /**
     * Rounds txPower - 20 * log10(accuracy - jitter), where the jitter comes from Math.random().
     * Example: txPower -59, accuracy 10, jitter 0 gives -59 - 20 * 1 = -79.
     */
    protected int estimateRssi(int txPower, double accuracy) {
        return (int) Math.round(txPower - 20 * Math.log10(accuracy - Math.random() % accuracy));
    }

    /**
     * Compares against the UUID's string form ignoring case, so upper-case uuids from the server
     * still match.
     */
    static boolean matchesUuid(String uuidString, BeaconRegion beaconRegion) {
        return beaconRegion.getProximityUuid().toString().equalsIgnoreCase(uuidString);
    }

    private static Exception wrapFetchError(Exception cause) {
        return new TamraException("Fail to fetch beacon signal", cause);
    }

    /**
     * Blocks on the HTTP GET, and request or parsing exceptions propagate to scheduleFetch's
     * handler. Monitoring is updated before ranging, so a fetch's enter and exit events are
     * dispatched before its range callbacks.
     */
    final void fetchSignals() throws Exception {
        String json = httpClient.request("/locationsimulation/signals")
                .param("deviceName", deviceName)
                .send(HttpMethod.GET)
                .getText();
        List<SimulatorBeaconData> beaconsFromServer = signalParser.parseList(json);
        logger.debug("fetch size : {}", beaconsFromServer.size());

        updateMonitoredBeacons(beaconsFromServer); // Monitoring

        updateRangedBeacons(beaconsFromServer); // Ranging
    }
}
