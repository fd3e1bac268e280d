/*
 * Task that delivers one enter transition to one GeofenceListener. GeofenceManager.postEnter
 * schedules it, and exec calls invokeEnter, which declares Exception, so the catch passes any
 * throwable on unchanged as if it were unchecked.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;

import com.kakao.oreum.task.Work.Task;

final class EnterAction implements Task {
    private final GeofenceListener listener;
    private final Geofence geofence;

    private EnterAction(GeofenceListener listener, Geofence geofence) {
        this.listener = listener;
        this.geofence = geofence;
    }

    @Override
    public void exec() {
        try {
            GeofenceManager.invokeEnter(listener, geofence);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static Task create(GeofenceListener listener, Geofence geofence) {
        return new EnterAction(listener, geofence);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast rethrows the
        // original object untouched; the method never returns normally.
        throw (T) throwable;
    }
}
