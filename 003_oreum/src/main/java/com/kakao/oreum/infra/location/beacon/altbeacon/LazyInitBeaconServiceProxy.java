/*
 * BeaconService that queues calls until a real service is supplied. The start, stop and observer
 * methods wrap their call in a Task and hand it to defer, which runs it at once when a delegate is
 * set and stores it otherwise; initWith sets the delegate and replays the stored tasks in order.
 * The region queries answer from the delegate or with a new empty set, and deinit drops the
 * delegate so later calls queue again.
 */
package com.kakao.oreum.infra.location.beacon.altbeacon;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.infra.location.beacon.BeaconRegion;
import com.kakao.oreum.infra.location.beacon.BeaconService;
import com.kakao.oreum.infra.location.beacon.BeaconServiceObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LazyInitBeaconServiceProxy implements BeaconService {

    private BeaconService delegate;
    /**
     * Calls made while no delegate is set, kept in call order and emptied after each replay.
     */
    final private List<Task> deferredTasks = new ArrayList<>();

    public void initWith(BeaconService beaconService) {
        Asserts.notNull(beaconService);

        // The delegate is set before the replay so that a task which calls defer again runs
        // directly instead of adding to the list being iterated.
        this.delegate = beaconService;
        executeDeferred();
    }

    public void deinit() {
        // Replayed tasks are not kept, so the next delegate receives only calls made after this
        // point.
        this.delegate = null;
    }

    public boolean initialized() {
        return this.delegate != null;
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
        if(delegate != null) {
            return delegate.monitoringRegions();
        } else {
            // A fresh empty set each time, so callers can change it without affecting the proxy.
            return new HashSet<BeaconRegion>();
        }
    }

    @Override
    public Set<BeaconRegion> rangingRegions() {
        if(delegate != null ) {
            return delegate.rangingRegions();
        } else {
            return new HashSet<BeaconRegion>();
        }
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

    private void defer(Task deferred) {
        if (delegate == null) {
            deferredTasks.add(deferred);
        } else {
            deferred.execute();
        }
    }

    private void executeDeferred() {
        for(Task deferred : deferredTasks) {
            try {
                deferred.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        deferredTasks.clear();
    }

    private interface Task {
        public void execute();
    }
}
