/*
 * Contract for watching circular regions and listing the watched ones, with observers told when a
 * watched region is entered or exited.
 */
package com.kakao.oreum.infra.location.geographic;

import java.util.Set;

public interface GeoFenceService {

    public void startMonitoringFor(CircularRegion region);

    public void stopMonitoringFor(CircularRegion region);

    public Set<CircularRegion> monitoringRegions();

    public void addObserver(GeoFenceServiceObserver observer);

    public void removeObserver(GeoFenceServiceObserver observer);

}
