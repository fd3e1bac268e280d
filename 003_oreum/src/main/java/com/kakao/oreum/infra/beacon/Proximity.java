package com.kakao.oreum.infra.beacon;

public enum Proximity {
    Immediate, // very close : 0 ~ 1m
    Near,      // near       : 1 ~ 3m
    Far,       // far        : 3m ~
    /**
     * Used when the estimated distance is zero, negative or NaN.
     */
    Unknown
}
