/*
 * Stands in for a GeoFenceService that does not exist yet. Until initWith supplies a delegate,
 * starting or stopping monitoring and adding or removing observers are queued as tasks. initWith
 * replays the queue in call order, and after that calls go straight to the delegate. deinit clears
 * the delegate, and calls queue again until the next initWith. monitoringRegions() does not
 * consult the delegate and returns an empty set.
 */
package com.kakao.oreum.infra.location.geographic.google;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.infra.location.geographic.GeoFenceService;
import com.kakao.oreum.infra.location.geographic.GeoFenceServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LazyInitGeoFenceServiceProxy implements GeoFenceService {

    private GeoFenceService delegate;

    public void initWith(GeoFenceService geoFenceService) {
        Asserts.notNull(geoFenceService);
        delegate = geoFenceService;
        // The delegate is assigned first so that the replayed tasks find it non-null.
        executeDeferred();
    }

    public void deinit() {
        delegate = null;
    }

    public boolean initialized() {
        return delegate != null;
    }

    @Override
    public void startMonitoringFor(final CircularRegion region) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.startMonitoringFor(region);
            }
        });
    }

    @Override
    public void stopMonitoringFor(final CircularRegion region) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.stopMonitoringFor(region);
            }
        });
    }

    @Override
    public Set<CircularRegion> monitoringRegions() {
        return ImmutableSet.of();
    }

    @Override
    public void addObserver(final GeoFenceServiceObserver observer) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.addObserver(observer);
            }
        });
    }

    @Override
    public void removeObserver(final GeoFenceServiceObserver observer) {
        defer(new Task() {
            @Override
            public void execute() {
                delegate.removeObserver(observer);
            }
        });
    }

    /**
     * Holds calls made while no delegate is set, in the order they were made.
     */
    private final List<Task> deferredTasks = new ArrayList<>();

    /**
     * Once a delegate is set, the task runs at once on the caller's thread. Before that it is
     * appended to the queue. For example, addObserver followed by startMonitoringFor replays in
     * that order, so the observer is in place before the region's first transition is delivered.
     */
    private void defer(Task task) {
        if (initialized()) {
            task.execute();
        } else {
            deferredTasks.add(task);
        }
    }

    private void executeDeferred() {
        if (!initialized()) {
            return;
        }
        // Each task's exception is printed and the loop moves on. The queue is cleared only after
        // all tasks have run, so a failed task is not retried.
        for (Task task : deferredTasks) {
            try {
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deferredTasks.clear();
    }

    private static interface Task {
        public void execute();
    }

}
