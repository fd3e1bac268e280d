/*
 * Declares one contract: every region reports a string identifier.
 */
package com.kakao.oreum.beaconkit.infra.location;

public interface Region {
  public abstract String identifier();
}
