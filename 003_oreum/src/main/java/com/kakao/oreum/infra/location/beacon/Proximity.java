/*
 * Four proximity categories: Immediate, Near, Far and Unknown.
 */
package com.kakao.oreum.infra.location.beacon;

public enum Proximity {
    Immediate,
    Near,
    Far,
    Unknown;
}
