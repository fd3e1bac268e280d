/*
 * Callback contract told when a monitored circular region is entered or exited.
 */
package com.kakao.oreum.infra.location.geographic;

public interface GeoFenceServiceObserver {

    public void didEnterRegion(CircularRegion region);

    public void didExitRegion(CircularRegion region);

}
