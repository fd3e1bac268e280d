package com.kakao.oreum.schedule;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.kakao.oreum.common.function.Executable;
import com.kakao.oreum.check.Preconditions;

import java.util.TimerTask;

/**
 * Handlers according to various thread types
 */
public final class Schedulers {

    /**
     * Touching any field, including mainLooper from isOnUiThread, initializes the class. That
     * starts all four handler threads at once, and none are ever quit.
     */
    public final static class LooperHolder {
        // target handling thread by the usage
        protected static final Looper backgroundLooper = createLooper("OX-BACKGROUND-LOOPER");
        protected static final Looper syncLooper = createLooper("OX-SYNC-LOOPER");
        protected static final Looper beaconLooper = createLooper("OX-BEACON-LOOPER");
        protected static final Looper geofenceLooper = createLooper("OX-GEOFENCE-LOOPER");
        protected static final Looper mainLooper = Looper.getMainLooper();

        /**
         * getLooper() blocks until the started thread has prepared its looper, so the fields are
         * never set before the looper exists.
         */
        private static Looper createLooper(String name) {
            HandlerThread handlerThread = new HandlerThread(name);
            handlerThread.start();
            return handlerThread.getLooper();
        }
    }

    /**
     * Class initialization runs once, so each handler is created exactly once, on first use, even
     * when first uses race.
     */
    private static final class HandlerHolder {
        private static final Handler uiHandler = new Handler(LooperHolder.mainLooper);
        private static final Handler backgroundHandler = new Handler(LooperHolder.backgroundLooper);
        private static final Handler syncHandler = new Handler(LooperHolder.syncLooper);
        private static final Handler beaconHandler = new Handler(LooperHolder.beaconLooper);
        private static final Handler geofenceHandler = new Handler(LooperHolder.geofenceLooper);
    }

    /**
     * The timer thread is created only on the first schedule call.
     */
    private static final class SchedulerHolder {
        private static final SchedulerTimer scheduler = new SchedulerTimer("OX-SCHEDULER");
    }

    /**
     * Post a Runnable to the background queue
     */
    public static void postToBackground(Runnable runnable) {
        HandlerHolder.backgroundHandler.post(runnable);
    }

    /**
     * Post a Runnable to the sync queue
     */
    public static void postToSync(Runnable runnable) {
        HandlerHolder.syncHandler.post(runnable);
    }

    /**
     * Post a Runnable to the beacon queue
     */
    public static void postToBeacon(Runnable runnable) {
        HandlerHolder.beaconHandler.post(runnable);
    }

    /**
     * Post a Runnable to the geofence queue
     */
    public static void postToGeofence(Runnable runnable) {
        HandlerHolder.geofenceHandler.post(runnable);
    }

    /**
     * Post a Runnable to the suitable handler queue for the given thread type.
     */
    public static void post(ThreadType threadType, Runnable runnable) {
        handlerFor(threadType).post(runnable);
    }

    /**
     * Schedule a task with the given time interval
     */
    public static ScheduledTask schedule(Duration duration, final Executable executable) {
        // The task runs at once and then repeats every duration until cancelled.
        TimerTask timerTask = SchedulerHolder.scheduler.schedule(duration, executable);
        return new ScheduledTask(timerTask);
    }

    /**
     * Returns the current thread type
     */
    public static ThreadType currentThreadType() {
        // Any thread other than the main one reports BACKGROUND, including the sync, beacon and
        // geofence loopers.
        return isOnUiThread() ? ThreadType.UI : ThreadType.BACKGROUND;
    }

    /**
     * Test whether the current thread is the UI thread
     */
    public static boolean isOnUiThread() {
        // Looper.isCurrentThread() exists only from API 23, so older versions compare the looper's
        // thread instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return LooperHolder.mainLooper.isCurrentThread();
        }
        return LooperHolder.mainLooper.getThread().equals(Thread.currentThread());
    }

    private static Handler handlerFor(ThreadType threadType) {
        switch(threadType) {
            case UI: return HandlerHolder.uiHandler;
            case BACKGROUND: return HandlerHolder.backgroundHandler;
            case SYNC: return HandlerHolder.syncHandler;
            case BEACON: return HandlerHolder.beaconHandler;
            case GEOFENCE: return HandlerHolder.geofenceHandler;
            // Unreachable for the current constants; a newly added constant would go to the
            // background queue.
            default: return HandlerHolder.backgroundHandler;

        }
    }

    /**
     * Represents a task under timer management.
     */
    public static final class ScheduledTask {
        private final TimerTask timerTask;

        private ScheduledTask(TimerTask timerTask) {
            Preconditions.checkNotNull(timerTask);
            this.timerTask = timerTask;
        }

        /**
         * Stops future runs; a run already in progress still finishes.
         */
        public void cancel() {
            timerTask.cancel();
        }
    }
}
