/*
 * Supplies the current moment as a Date, plus a TimeZone, through one interface.
 */
package com.kakao.oreum.beaconkit.infra.time;

import java.util.Date;
import java.util.TimeZone;

public interface TimeService {
  public Date now();
  public TimeZone timezone();
}
