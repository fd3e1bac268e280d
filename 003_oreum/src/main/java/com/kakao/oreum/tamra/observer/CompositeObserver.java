/*
 * Fans out each region enter, region exit and ranging event to every registered observer by
 * posting one task per observer to the scheduler thread type recorded for it. A LinkedHashMap
 * keeps registration order, so tasks are posted in that order. An observer added twice keeps a
 * single entry with its latest thread type. The static notify methods are the entry points that
 * EnterTask, ExitTask and RangedTask call to reach the observer.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.schedule.ThreadType;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.TamraObserver;
import com.kakao.oreum.task.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Composite design pattern implementation of observer
 *
 */
public class CompositeObserver implements TamraObserver {

    private final Map<TamraObserver, ThreadType> observers;

    public CompositeObserver() {
        this.observers = new LinkedHashMap<TamraObserver, ThreadType>();
    }

    public void addObserver(TamraObserver tamraObserver) {
        // The default policy is the thread type of the caller that registers the observer, so that
        // observer's tasks are posted to that kind of thread.
        addObserverWithPolicy(Schedulers.currentThreadType(), tamraObserver);
    }

    public void addObserverWithPolicy(@Nonnull ThreadType policy, @Nonnull TamraObserver tamraObserver) {
        // Re-adding an observer that is already present replaces its policy but keeps its original
        // position in iteration order.
        observers.put(tamraObserver, policy);
    }

    public void removeObserver(TamraObserver tamraObserver) {
        observers.remove(tamraObserver);
    }

    @Override
    public void didEnter(Region region) {
        for (Map.Entry<TamraObserver, ThreadType> entry : observers.entrySet()) {
            TamraObserver tamraObserver = entry.getKey();
            ThreadType type = entry.getValue();
            // A separate task is built per observer so that each one can be posted to that
            // observer's own thread type; Tasks.toRunnable adapts it for Schedulers.post.
            Schedulers.post(type, Tasks.toRunnable(EnterTask.create(tamraObserver, region)));
        }
    }

    @Override
    public void didExit(Region region) {
        for (Map.Entry<TamraObserver, ThreadType> entry : observers.entrySet()) {
            TamraObserver tamraObserver = entry.getKey();
            ThreadType type = entry.getValue();
            Schedulers.post(type, Tasks.toRunnable(ExitTask.create(tamraObserver, region)));
        }
    }

    @Override
    public void ranged(NearbySpots nearbySpots) {
        for (Map.Entry<TamraObserver, ThreadType> entry : observers.entrySet()) {
            TamraObserver tamraObserver = entry.getKey();
            ThreadType type = entry.getValue();
            Schedulers.post(type, Tasks.toRunnable(RangedTask.create(tamraObserver, nearbySpots)));
        }
    }

    /* default */ static void notifyRanged(TamraObserver subject, NearbySpots nearbySpots) throws Exception {
        subject.ranged(nearbySpots);
    }

    /* default */ static void notifyDidExit(TamraObserver subject, Region region) throws Exception {
        subject.didExit(region);
    }

    /* default */ static void notifyDidEnter(TamraObserver subject, Region region) throws Exception {
        subject.didEnter(region);
    }

}
