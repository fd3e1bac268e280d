/*
 * Proxy that forwards BeaconService calls to a delegate installed later. Commands (start/stop
 * monitoring or ranging, add/remove observer) go through defer: they run at once when a delegate
 * exists, otherwise they are queued and replayed in call order by initWith. While no delegate is
 * set, queries return a new empty set and pause/resume do nothing; deinit clears the delegate so
 * later commands queue again.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.BeaconServiceObserver;
import com.kakao.oreum.ox.helper.Asserts;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LazyInitBeaconServiceProxy implements BeaconService {

    private static final Logger LOG = LoggerFactory.getLogger(LazyInitBeaconServiceProxy.class);

    /**
     * Commands recorded while no delegate is set; emptied after each replay in initWith.
     */
    private final List<Task> deferredTasks = new ArrayList<>();
    private BeaconService delegate;

    public void initWith(BeaconService beaconService) {
        Asserts.notNull(beaconService);

        this.delegate = beaconService;
        // The delegate must be assigned before replay, since each queued lambda calls the delegate
        // field directly.
        executeDeferred();
    }

    public void deinit() {
        this.delegate = null;
    }

    public boolean initialized() {
        return this.delegate != null;
    }

    @Override
    public void startMonitoringFor(final BeaconRegion beaconRegion) {
        // The lambda reads the delegate field when it runs, not when it is queued.
        defer(() -> delegate.startMonitoringFor(beaconRegion));
    }

    @Override
    public void stopMonitoringFor(final BeaconRegion beaconRegion) {
        defer(() -> delegate.stopMonitoringFor(beaconRegion));
    }

    @Override
    public void startRangingBeaconsIn(final BeaconRegion beaconRegion) {
        defer(() -> delegate.startRangingBeaconsIn(beaconRegion));
    }

    @Override
    public void stopRangingBeaconsIn(final BeaconRegion beaconRegion) {
        defer(() -> delegate.stopRangingBeaconsIn(beaconRegion));
    }

    @Override
    public Set<BeaconRegion> monitoringRegions() {
        if (delegate != null) {
            return delegate.monitoringRegions();
        }

        // Returns a new empty set, so regions started before initialisation are not reported until
        // a delegate exists.
        return new HashSet<>();
    }

    @Override
    public Set<BeaconRegion> rangingRegions() {
        if (delegate != null) {
            return delegate.rangingRegions();
        }
        return new HashSet<>();
    }

    @Override
    public void addObserver(final BeaconServiceObserver beaconServiceObserver) {
        defer(() -> delegate.addObserver(beaconServiceObserver));
    }

    @Override
    public void removeObserver(final BeaconServiceObserver beaconServiceObserver) {
        defer(() -> delegate.removeObserver(beaconServiceObserver));
    }

    @Override
    public void pause() {
        // Not deferred: a pause before initialisation is dropped, not replayed.
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    // Runs the task now if a delegate is set, otherwise queues it until initWith is called.
    private void defer(Task task) {
        if (this.delegate == null) {
            this.deferredTasks.add(task);
        } else {
            task.execute();
        }
    }

    private void executeDeferred() {
        for (Task task: deferredTasks) {
            // A failing task is logged and skipped so the tasks after it still run.
            try {
                task.execute();
            } catch (Exception e) {
                LOG.error("Fail to execute deffered tasks", e);
            }
        }

        this.deferredTasks.clear();
    }

    interface Task {
        void execute();
    }
}
