/*
 * Fans region enter and exit events out to a set of observers in the order they were added. An
 * exception from one observer is logged and delivery continues to the rest.
 */
package com.kakao.oreum.infra.location.geographic.google;

import com.kakao.oreum.infra.location.geographic.CircularRegion;
import com.kakao.oreum.infra.location.geographic.GeoFenceServiceObserver;
import com.kakao.oreum.utils.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

class GeoFenceServiceObservers implements GeoFenceServiceObserver {

    private final Logger logger = Logger.getLogger(getClass());
    /**
     * As a set, it keeps an observer added twice only once, so that observer is notified once per
     * event. A single removeObserver call removes it.
     */
    private final Set<GeoFenceServiceObserver> observers = new LinkedHashSet<>();

    public void addObserver(GeoFenceServiceObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(GeoFenceServiceObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void didEnterRegion(CircularRegion region) {
        for (GeoFenceServiceObserver observer : observers) {
            try {
                observer.didEnterRegion(region);
            } catch (Exception e) {
                logger.error("error : " + observer, e);
            }
        }
    }

    @Override
    public void didExitRegion(CircularRegion region) {
        for (GeoFenceServiceObserver observer : observers) {
            try {
                observer.didExitRegion(region);
            } catch (Exception e) {
                logger.error("error : " + observer, e);
            }
        }
    }

}
