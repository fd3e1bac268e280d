package com.kakao.oreum.beaconkit.infra.location.beacon;

/**
 * Declaration order is Unknow, Immediate, Near, Far; ordinal() and compareTo follow it.
 */
public enum Proximity {
  Unknow,       // 알 수 없는 거리
  Immediate,    // 즉시 붙어 있는 거리
  Near,         // 근접한 거리
  Far;          // 멀리 떨어져 있는 거리
}
