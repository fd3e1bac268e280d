/*
 * Keeps a static set of GeofenceListeners and fans each enter, exit or dwell transition out to all
 * of them. A dispatch method wraps the geofence in a Consumer, which calls the matching post
 * method for each listener. That post method schedules an Action task, and the task's exec calls
 * the matching invoke method. Only the invoke methods touch a listener.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.task.Tasks;

import java.util.HashSet;
import java.util.Set;

/**
 * Static fan-out of geofence transitions to every registered GeofenceListener; each call is posted
 * to the geofence thread rather than made inline.
 */
public class GeofenceManager {

    /**
     * Shared by the whole process and emptied nowhere here; a listener added twice is stored once,
     * and iteration order is unspecified.
     */
    private static final Set<GeofenceListener> listeners = new HashSet<GeofenceListener>();

    public static void addListener(final GeofenceListener listener) {
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
    }

    /**
     * Reaches onEnter: EnterConsumer posts an EnterAction.
     */
    public static void dispatchEnter(Geofence geofence) {
        FluentIterable.from(listeners)
                .forEach(EnterConsumer.create(geofence));
    }

    /**
     * Reaches onExit: ExitConsumer posts an ExitAction.
     */
    public static void dispatchExit(Geofence geofence) {
        FluentIterable.from(listeners)
                .forEach(ExitConsumer.create(geofence));
    }

    /**
     * Reaches onDwell: DwellConsumer posts a DwellAction.
     */
    public static void dispatchDwell(Geofence geofence) {
        FluentIterable.from(listeners)
                .forEach(DwellConsumer.create(geofence));
    }

    /**
     * The geofence comes first here but second in DwellAction.create, and the same swap holds for
     * postExit and postEnter.
     */
    static void postDwell(Geofence geofence, GeofenceListener listener) {
        Schedulers.postToGeofence(Tasks.toRunnable(DwellAction.create(listener, geofence)));
    }

    /**
     * It declares Exception, so each Action that calls an invoke method catches Throwable and
     * rethrows it unchecked.
     */
    static void invokeDwell(GeofenceListener listener, Geofence geofence) throws Exception {
        listener.onDwell(geofence);
    }

    static void postExit(Geofence geofence, GeofenceListener listener) {
        Schedulers.postToGeofence(Tasks.toRunnable(ExitAction.create(listener, geofence)));
    }

    static void invokeExit(GeofenceListener listener, Geofence geofence) throws Exception {
        listener.onExit(geofence);
    }

    static void postEnter(Geofence geofence, GeofenceListener listener) {
        Schedulers.postToGeofence(Tasks.toRunnable(EnterAction.create(listener, geofence)));
    }

    static void invokeEnter(GeofenceListener listener, Geofence geofence) throws Exception {
        listener.onEnter(geofence);
    }

}
