/*
 * Task that delivers one ranging result, a NearbySpots value, to one observer by calling
 * CompositeObserver.notifyRanged when exec runs.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.task.Work.Task;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.TamraObserver;

final class RangedTask implements Task {

    private final TamraObserver observer;

    private final NearbySpots nearbySpots;

    private RangedTask(TamraObserver observer, NearbySpots nearbySpots) {
        this.observer = observer;
        this.nearbySpots = nearbySpots;
    }

    @Override
    public void exec() {
        try {
            CompositeObserver.notifyRanged(observer, nearbySpots);
        } catch (Throwable fail) {
            // The throwable leaves exec as itself, not wrapped, even when it is a checked
            // exception; the throw keyword only satisfies the compiler, since rethrow never
            // returns normally, so callers of exec see the observer's original failure.
            throw rethrow(fail);
        }
    }

    public static Task create(TamraObserver observer, NearbySpots nearbySpots) {
        return new RangedTask(observer, nearbySpots);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
