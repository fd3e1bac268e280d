/*
 * Static entry point to a beacon SDK: init builds, from a Config, the network client, log sink,
 * beacon service, log sync and history store, and most other calls forward to those objects.
 * Monitoring, lifecycle and history queries made before the needed object exists send a
 * TamraNotInitializedException through ErrorHandlers and answer with an empty result instead of
 * throwing. Region and ranging events flow from the beacon service into one CompositeObserver,
 * which feeds both the NearbySpotsHolder behind spots() and the observers the app adds. History
 * writes and SDK log calls are posted to a background thread.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.infra.connectivity.ConnectivityCheck;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.History;
import com.kakao.oreum.tamra.base.MyHistories;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.TamraObserver;
import com.kakao.oreum.tamra.error.RecentTamraErrors;
import com.kakao.oreum.tamra.error.TamraError;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.error.TamraInitException;
import com.kakao.oreum.tamra.error.TamraNotInitializedException;
import com.kakao.oreum.tamra.auth.AuthClientFactory;
import com.kakao.oreum.tamra.internal.error.TamraErrorRecorder;
import com.kakao.oreum.tamra.internal.history.HistoryList;
import com.kakao.oreum.tamra.internal.history.HistoryRepository;
import com.kakao.oreum.tamra.internal.history.HistoryRepositoryFactory;
import com.kakao.oreum.tamra.nearby.NearbySpotsHolder;
import com.kakao.oreum.tamra.observer.CompositeObserver;
import com.kakao.oreum.tamra.ranging.BaseBeaconService;
import com.kakao.oreum.tamra.internal.ranging.BeaconServiceFactory;
import com.kakao.oreum.tamra.sdklog.impl.LogSink;
import com.kakao.oreum.tamra.sdklog.impl.SDKLogFactory;
import com.kakao.oreum.tamra.sdklog.impl.SDKLogSync;
import com.kakao.oreum.tamra.internal.env.VersionInfo;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.ImmutableSet;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.schedule.ThreadType;

import java.util.Collection;
import java.util.List;

@Accessibility.Public
public final class Tamra {

    /**
     * Read once, when the class is loaded.
     */
    public static final String VERSION = VersionInfo.getVersion();

    /**
     * Holds the latest nearby spots; it is fed through the composite observer, as registered in
     * the static block, not by the service directly.
     */
    private static final NearbySpotsHolder spotsProvider = new NearbySpotsHolder();
    /**
     * Collects errors dispatched through ErrorHandlers; its listener is registered in the static
     * block.
     */
    private static final TamraErrorRecorder errorsTracker = new TamraErrorRecorder();
    /**
     * The one observer handed to the beacon service in initNow; app observers are added to it, so
     * they can be registered before or after init.
     */
    private static final CompositeObserver observers = new CompositeObserver();

    /**
     * Network client made by AuthClientFactory; both the beacon service and the log sync take it,
     * so it is created before them.
     */
    private static Endpoint reporter;

    private static LogSink sdkLogger;
    private static SDKLogSync sdkLogSync;

    /**
     * Set in initNow; the histories methods check it for null rather than checking state.
     */
    private static HistoryRepository historyStore;

    /**
     * Null until initNow reaches the factory call; monitoring and lifecycle methods guard on this
     * field, not on state, so they work once it is set even if a later init step fails.
     */
    private static BaseBeaconService service;

    /**
     * Only NOT_INITIALIZED lets init proceed, and no code here sets it back, so after INITIALIZED
     * or INIT_FAILED a later init call is reported as already initialized.
     */
    private static State state = State.NOT_INITIALIZED;

    static {
        // Every error passed to ErrorHandlers goes to the recorder read by recentErrors(), even before
        // init has run.
        ErrorHandlers.register(errorsTracker.getListener());
        // Registered here so the holder sees every event the service sends to the composite, under
        // the BACKGROUND thread policy.
        observers.addObserverWithPolicy(ThreadType.BACKGROUND, spotsProvider);
    }

    /**
     * No instances; all state is static.
     */
    private Tamra() {}

    /**
     * Region registration goes through the service, which exists only after init has reached
     * BeaconServiceFactory.
     */
    public static void startMonitoring(final Region region) {
        if (service == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return;
        }
        service.startMonitoring(region);
    }

    public static void stopMonitoring(final Region region) {
        if (service == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return;
        }
        service.stopMonitoring(region);
    }

    /**
     * Before init this answers an empty immutable set, so callers get an empty collection instead
     * of an error.
     */
    public static Collection<Region> monitoringRegions() {
        if (service == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return ImmutableSet.of();
        }
        return service.monitoredRegionSet();
    }

    /**
     * Works before init because the composite is static; initNow connects it to the service later.
     */
    public static void addObserver(final TamraObserver observer) {
        observers.addObserver(observer);
    }

    public static void removeObserver(final TamraObserver observer) {
        observers.removeObserver(observer);
    }

    /**
     * Does not check init; the holder answers whatever spots it has received so far.
     */
    public static NearbySpots spots() {
        return spotsProvider.getSpots();
    }

    public static void init(final Config config) {
        if (state != State.NOT_INITIALIZED) {
            ErrorHandlers.dispatch(new TamraException("already initialized"));
            return;
        }

        // Init failures are reported through ErrorHandlers, not thrown to the caller. The handler marks
        // the state failed before wrapping the cause.
        Tasks.execute(() -> initNow(config), ErrorHandlers.wrap((o) -> toInitException(o)));
    }

    /**
     * Runs inside the error handler that init passes to Tasks.execute; after INIT_FAILED is set, a
     * later init call is rejected as already initialized.
     */
    private static Exception toInitException(final Exception e) {
        state = State.INIT_FAILED;
        return new TamraInitException(e);
    }

    /**
     * Order matters: connectivity checks run first, so a check that throws stops init before
     * anything is built; reporter and sdkLogger must exist before the service and log sync that
     * take them; state becomes INITIALIZED only after every step has returned.
     */
    private static void initNow(final Config config) throws Exception {
        FluentIterable.from(ConnectivityCheck.Checks.createChecks(config.context())).forEach(ConnectivityCheck::check);

        reporter = AuthClientFactory.create(config);

        sdkLogger = SDKLogFactory.getLogSink(config);

        service = BeaconServiceFactory.create(config, reporter, sdkLogger);

        // Links service events to the composite, so they reach both the spots holder and the app
        // observers.
        service.addObserver(observers);

        // The sync object is kept only in a field; its interval and MAC address flag come straight
        // from the config.
        sdkLogSync = SDKLogFactory.createSync(config.context(), reporter, config.sdkLogSyncIntervalInSeconds(), config.macAddressCollectible());

        historyStore = HistoryRepositoryFactory.create(config.context());

        state = State.INITIALIZED;
    }

    public static void onPause() {
        if (service == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return;
        }
        service.onPause();
    }

    public static void onResume() {
        if (service == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return;
        }
        service.onResume();
    }

    /**
     * @deprecated use {@link #recentErrors()} instead.
     */
    @Deprecated
    public static List<TamraError> errors() {
        // Same errors as recentErrors, copied into a list with toList.
        return errorsTracker.recentErrors().toList();
    }

    public static RecentTamraErrors recentErrors() {
        return errorsTracker.recentErrors();
    }

    public static MyHistories histories(final Period period) {
        if (historyStore == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            // An empty history list stands in for a result before init; the other two histories
            // overloads do the same.
            return HistoryList.of(ImmutableSet.<History>of());
        }
        return historyStore.findByPeriod(period);
    }

    public static MyHistories histories(final Spot spot) {
        if (historyStore == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return HistoryList.of(ImmutableSet.<History>of());
        }
        return historyStore.findBySpot(spot);
    }

    public static MyHistories histories(final int limit) {
        if (historyStore == null) {
            ErrorHandlers.dispatch(new TamraNotInitializedException());
            return HistoryList.of(ImmutableSet.<History>of());
        }
        return historyStore.findLatest(limit);
    }

    /**
     * Returns at once; the save in logHistoryNow runs later on a background thread, as do the
     * clear and log calls below.
     */
    public static void logHistory(final Spot spot) {
        Schedulers.postToBackground(Tasks.toRunnable(() -> logHistoryNow(spot)));
    }

    public static void clearHistory() {
        Schedulers.postToBackground(Tasks.toRunnable(() -> clearHistoryNow()));
    }

    public static void sdkLog(final String tag, final SDKLogParams params) {
        Schedulers.postToBackground(Tasks.toRunnable(() -> sendSdkLog(tag, params)));
    }

    /**
     * Package-private; it is the work that clearHistory posts.
     */
    static void clearHistoryNow() throws Exception {
        historyStore.clear();
    }

    private static void logHistoryNow(final Spot spot) throws Exception {
        historyStore.save(spot);
    }

    static void sendSdkLog(final String tag, final SDKLogParams params) throws Exception {
        sdkLogger.log(tag, params);
    }

    /**
     * Init lifecycle; only initNow and the init error handler change it.
     */
    private enum State {
        NOT_INITIALIZED, INITIALIZED, INIT_FAILED
    }

}
