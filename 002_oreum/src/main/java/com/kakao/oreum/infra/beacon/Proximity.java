/*
 * Beacon proximity values; their declaration order sets each ordinal and the natural ordering.
 */
package com.kakao.oreum.infra.beacon;

public enum Proximity {

    Immediate, 
    Near,
    Far,
    Unknown;
    
}
