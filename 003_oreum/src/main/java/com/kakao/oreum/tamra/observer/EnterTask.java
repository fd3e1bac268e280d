/*
 * Task that delivers one didEnter event for a Region to one observer by calling
 * CompositeObserver.notifyDidEnter when exec runs.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.task.Work.Task;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;

final class EnterTask implements Task {

    private final TamraObserver observer;

    private final Region region;

    private EnterTask(TamraObserver observer, Region region) {
        this.observer = observer;
        this.region = region;
    }

    @Override
    public void exec() {
        try {
            CompositeObserver.notifyDidEnter(observer, region);
        } catch (Throwable fail) {
            // The throwable leaves exec as itself, not wrapped, even when it is a checked
            // exception; the throw keyword only satisfies the compiler, since rethrow never
            // returns normally.
            throw rethrow(fail);
        }
    }

    public static Task create(TamraObserver observer, Region region) {
        return new EnterTask(observer, region);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
