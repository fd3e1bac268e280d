/*
 * Callback told when the AltBeacon bridge service becomes available or goes away.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

public interface AltBeaconConnectListener {
  void connected(AltBeaconBridgeService altBeaconBridgeService);
  void disconnected();
}
