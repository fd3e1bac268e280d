/*
 * Fans each spot event out to every registered listener, wrapping the call in an InternalFunction
 * so the three event methods share one loop. A listener that throws is reported to
 * TamraErrors.handle and the loop continues, so one failing listener does not stop the others from
 * being notified.
 */
package com.kakao.oreum.tamra.observer;

import com.kakao.oreum.tamra.error.TamraErrors;
import com.kakao.oreum.tamra.spot.Proximity;
import com.kakao.oreum.tamra.spot.Spot;

import java.util.HashSet;
import java.util.Set;

public class SpotObserverAggregator implements SpotObserver {
    /**
     * Because this is a HashSet, adding the same listener twice registers it once, and the order
     * of notification is not defined.
     */
    private final Set<SpotObserver> listeners = new HashSet<SpotObserver>();

    public void addListener(SpotObserver listener) {
        listeners.add(listener);
    }

    public void removeListener(SpotObserver listener) {
        listeners.remove(listener);
    }

    @Override
    public void getNearTo(final Spot spot) {
        forAllListeners(new InternalFunction() {
            @Override
            public void execute(SpotObserver listener) {
                listener.getNearTo(spot);
            }
        });
    }

    @Override
    public void fadeAwayFrom(final Spot spot) {
        forAllListeners(new InternalFunction() {
            @Override
            public void execute(SpotObserver listener) {
                listener.fadeAwayFrom(spot);
            }
        });
    }

    @Override
    public void proximityChanged(final Spot spot, final Proximity previousProximity) {
        forAllListeners(new InternalFunction() {
            @Override
            public void execute(SpotObserver listener) {
                listener.proximityChanged(spot, previousProximity);
            }
        });
    }

    /**
     * Catches Exception only, so an Error thrown by a listener still escapes and ends the loop.
     */
    private void forAllListeners(InternalFunction function) {
        for (SpotObserver listener : listeners) {
            try {
                function.execute(listener);
            } catch (Exception e) {
                TamraErrors.handle(e);
            }
        }
    }

    private static interface InternalFunction {
        void execute(SpotObserver listener);
    }
}
