/*
 * Tracks which regions are currently entered and turns repeated enter and exit reports into single
 * transitions for listeners.
 */
package com.kakao.oreum.tamra.beacon.impl;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.tamra.beacon.OreumRegion;
import com.kakao.oreum.tamra.beacon.OreumRegionListener;
import com.kakao.oreum.utils.Logger;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@Accessibility.Private
class OreumRegionEventHandler {

    private final Logger logger = Logger.getLogger(getClass());
    private final Set<OreumRegionListener> listeners = new LinkedHashSet<>();
    private final Set<OreumRegion> currentRegions = new HashSet<>();

    public void addListener(OreumRegionListener listener) {
        listeners.add(listener);
    }


    public void removeListener(OreumRegionListener listener) {
        listeners.remove(listener);
    }

    public Set<OreumRegion> currentRegions() {
        return ImmutableSet.copyOf(currentRegions);
    }

    public void handleEnterEvent(OreumRegion oreumRegion) {
        // Null and already entered regions are dropped, so entering region 7 twice notifies
        // listeners only once.
        if (oreumRegion == null || currentRegions.contains(oreumRegion)) {
            return;
        }

        // The set changes before listeners run, so a listener calling currentRegions() already
        // sees the region included.
        currentRegions.add(oreumRegion);
        for (OreumRegionListener listener : listeners) {
            try {
                listener.didEnter(oreumRegion);
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }
    }

    public void handleExitEvent(OreumRegion oreumRegion) {
        // An exit for a region never entered does nothing, so an exit reported without a prior
        // enter reaches no listener.
        if (oreumRegion == null || !currentRegions.contains(oreumRegion)) {
            return;
        }
        currentRegions.remove(oreumRegion);
        for (OreumRegionListener listener : listeners) {
            try {
                listener.didExit(oreumRegion);
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }
    }

}
