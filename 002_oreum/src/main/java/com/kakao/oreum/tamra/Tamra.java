/*
 * Static entry point for beacon features. init builds an HTTP client and a beacon service from the
 * given config, then wraps them in an Oreum beacon service that reports events to one shared
 * observer proxy. The monitoring methods pass through to that service. Callers register observers
 * on the proxy, and the static block adds an internal one that keeps the latest ranging result for
 * spots(). Failures are recorded in a shared error holder instead of being thrown, and errors()
 * returns them.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.api.OreumHttpClient;
import com.kakao.oreum.beacon.OreumBeaconService;
import com.kakao.oreum.beacon.OreumBeaconServiceProvider;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.dotz.collection.Maps;
import com.kakao.oreum.fixture.ClientId;
import com.kakao.oreum.fixture.UserAgent;
import com.kakao.oreum.fixture.Version;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.altbeacon.BeaconServiceProvider;
import com.kakao.oreum.infra.device.DeviceStateChecker;
import com.kakao.oreum.props.PropName;
import com.kakao.oreum.props.TamraProperties;
import com.kakao.oreum.utils.http.ContentType;

import java.util.Collection;
import java.util.List;

public final class Tamra {
    public static final String VERSION = Version.asString();

    /**
     * Shared by every static method; it holds the last ranging result so spots() can answer
     * without a callback.
     */
    private static final SpotsHolder spotsHolder = new SpotsHolder();
    private static final TamraErrorHolder errorHolder = new TamraErrorHolder();
    /**
     * Every observer, internal or registered by a caller, receives beacon events through this
     * single proxy.
     */
    private static final TamraObserverProxy tamraObservers = new TamraObserverProxy();

    private static BeaconService beaconService;
    private static OreumBeaconService oreumBeaconService;
    private static Status status = Status.NOT_INITAILIZED;

    private static OreumHttpClient httpClient;

    static {
        // Runs at class load, so this internal observer is registered before any caller's observer
        // and keeps spotsHolder current on each ranging result.
        tamraObservers.addObserver(new TamraObserverAdapter() {
            @Override
            public void ranged(NearbySpots spots) {
                spotsHolder.set(spots);
            }
        });
    }

    public static void startMonitoring(Region region) {
        // oreumBeaconService stays null until init succeeds, so a call made too early only records
        // a TamraException and returns without throwing.
        if (oreumBeaconService == null) {
            errorHolder.occurred(new TamraException("Maybe Tamra is NOT initialized"));
            return;
        }
        oreumBeaconService.startMonitoring(region);
    }

    public static void stopMonitoring(Region region) {
        if (oreumBeaconService == null) {
            errorHolder.occurred(new TamraException("Maybe Tamra is NOT initialized"));
            return;
        }
        oreumBeaconService.stopMonitoring(region);
    }

    public static Collection<? extends Region> monitoringRegions() {
        if (oreumBeaconService == null) {
            errorHolder.occurred(new TamraException("Maybe Tamra is NOT initialized"));
            // Before init succeeds, callers get an empty set rather than null.
            return ImmutableSet.of(new Region[0]);
        }
        return oreumBeaconService.monitoringRegions();
    }

    public static void addObserver(TamraObserver tamraObserver) {
        tamraObservers.addObserver(tamraObserver);
    }

    public static void removeObserver(TamraObserver tamraObserver) {
        tamraObservers.removeObserver(tamraObserver);
    }

    public static NearbySpots spots() {
        return spotsHolder.get();
    }

    private static Status status() {
        return status;
    }

    /**
     * Each step depends on the one before it, and any Throwable stops the rest. A device check
     * that fails means no services are built, and init records the error instead of throwing.
     * Fields assigned before a failure, such as httpClient, keep their values.
     */
    public static void init(final Config config) {
        try {
            TamraProperties properties = TamraProperties.load(config.profile());

            // Every device state checker must pass before any client or service is created.
            Dot.iterable(DeviceStateChecker.Util.all(config.context()))
                    .doEach(stateChecker -> stateChecker.assertOk());

            // The base URL comes from the profile's properties. The package name, app key and a
            // header map with User-Agent, Content-Type and Oreum-CID are also passed to the
            // client.
            httpClient = new OreumHttpClient(properties.get(PropName.API_BASEURL).get(),
                    config.context().getPackageName(), config.appkey(), Maps.hashMap(String.class, Object.class)
                    .entry("User-Agent", UserAgent.get())
                    .entry("Content-Type", ContentType.APPLICATION_JSON)
                    .entry("Oreum-CID", ClientId.get(config.context()))
                    .map());
            beaconService = new BeaconServiceProvider(config.context()).get();
            OreumBeaconServiceProvider serviceProvider = new OreumBeaconServiceProvider(
                    beaconService, httpClient, tamraObservers);
            // The Oreum service gets tamraObservers, which is how its events reach the internal
            // spots observer and the caller's observers.
            oreumBeaconService = serviceProvider.get();

            status = Status.INITIALIZED;
        } catch (Throwable e) {
            status = Status.INIT_FAILED;
            errorHolder.occurred(e);
        }
    }

    public static List<TamraError> errors() {
        return errorHolder.errors();
    }
    private enum Status {
        NOT_INITAILIZED, INITIALIZED, INIT_FAILED
    }

    private static class SpotsHolder {
        /**
         * Starts as an empty result, so spots() has something to return before the first ranging.
         */
        private NearbySpots spots = $NearbySpots.of();

        public NearbySpots get() {
            // If set is ever given null, get still returns an empty result, never null.
            return spots == null ? $NearbySpots.of() : spots;
        }
        public void set(NearbySpots s) {
            spots = s;
        }
    }

    // Gives subclasses access to the internal beacon service.
    public static class $x {
        protected static final BeaconService beaconService() {
            return Tamra.beaconService;
        }
    }
}
