/*
 * A BeaconService that can be handed out before its real implementation exists. Start, stop and
 * observer calls are wrapped as tasks. While no delegate is set, these tasks are queued in call
 * order, and initWith replays the queue against the new delegate and then empties it. After that,
 * calls pass straight through until deinit clears the delegate, when they queue again. Region
 * queries are never queued and return an empty set while no delegate is set.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.infra.beacon.BeaconServiceObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LazyInitBeaconServiceProxy implements BeaconService {

    private BeaconService delegate;
    /**
     * A list keeps insertion order, so a start followed by a stop for the same region replays in
     * that order.
     */
    private final List<Task> deferredTasks = new ArrayList<>();

    /**
     * The delegate must be assigned before the replay because each queued task reads the delegate
     * field when it runs.
     */
    public void initWith(BeaconService beaconService) { 
        Asserts.notNull(beaconService);
        this.delegate = beaconService;
        executeDeferred();
    }

    /**
     * Later calls queue again until the next initWith; nothing further reaches the old delegate.
     */
    public void deinit() { 
        this.delegate = null; 
    }

    public boolean initialized() { 
        return delegate != null; 
    }

    @Override
    public void startMonitoringFor(final BeaconRegion beaconRegion) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.startMonitoringFor(beaconRegion);
            }
        });
    }

    @Override
    public void stopMonitoringFor(final BeaconRegion beaconRegion) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.stopMonitoringFor(beaconRegion);
            }
        });
    }

    @Override
    public void startRangingBeaconsIn(final BeaconRegion beaconRegion) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.startRangingBeaconsIn(beaconRegion);
            }
        });
    }

    @Override
    public void stopRangingBeaconsIn(final BeaconRegion beaconRegion) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.stopRangingBeaconsIn(beaconRegion);
            }
        });
    }

    @Override
    public Set<BeaconRegion> monitoringRegions() {
        if (delegate != null) {
            return delegate.monitoringRegions();
        }
        // A fresh empty set on each call, so a caller changing it has no effect on the proxy.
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
        defer(new Task() {
            @Override
            public void execute() {
                delegate.addObserver(beaconServiceObserver);
            }
        });
    }

    @Override
    public void removeObserver(final BeaconServiceObserver beaconServiceObserver) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.removeObserver(beaconServiceObserver);
            }
        });
    }

    /**
     * Runs the task immediately when a delegate exists; otherwise holds it for executeDeferred.
     */
    private void defer(Task task) {
        if (delegate == null) {
            deferredTasks.add(task);
        } else {
            task.execute();
        }
    }

    /**
     * A task that throws an Exception is logged and skipped so that the remaining tasks still run.
     * The queue is cleared only after the whole pass.
     */
    private void executeDeferred() {
        for (Task task : deferredTasks) {
            try {
                task.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        deferredTasks.clear();
    }

    private interface Task {
        void execute();
    }

}
