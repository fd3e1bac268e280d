/*
 * Fans each callback out to every registered observer. Each call is posted to a Handler rather
 * than made directly, so observers run later on that Handler's thread. ranged also remembers the
 * previous result so that repeated empty results are dropped.
 */
package com.kakao.oreum.tamra;

import android.os.Handler;

import com.kakao.oreum.dotz.Dot;

import java.util.ArrayList;
import java.util.List;

public class TamraObserverProxy implements TamraObserver {

    private final List<TamraObserver> observers = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. Tamra creates this
     * proxy at class load, so that thread needs a Looper.
     */
    private final Handler handler = new Handler();

    private NearbySpots lastRanged = null;

    public void addObserver(TamraObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(TamraObserver tamraObserver) {
        observers.remove(tamraObserver);
    }

    @Override
    public void didEnter(final Region region) {
        Dot.iterable(observers)
                .doEach(observer ->
                        handler.post(() -> observer.didEnter(region))
                );
    }

    @Override
    public void didExit(final Region region) {
        Dot.iterable(observers)
                .doEach(observer ->
                        handler.post(() -> {
                            observer.didExit(region);
                        })
                );
    }

    @Override
    public void ranged(NearbySpots spots) {
        // An empty result following another empty one is not passed on.
        if (lastRanged != null && lastRanged.isEmpty() && spots.isEmpty()) { return; }
        // Updated only when a result is passed on. For the sequence empty, empty, non-empty, the
        // first and third results are delivered.
        lastRanged = spots;
        Dot.iterable(observers)
                .doEach(observer ->
                        handler.post(() -> observer.ranged(spots))
                );
    }
}
