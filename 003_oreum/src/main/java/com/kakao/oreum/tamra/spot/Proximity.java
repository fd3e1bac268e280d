/*
 * Three proximity levels, declared Immediate, Near, Far, so their ordinal order follows that
 * sequence.
 */
package com.kakao.oreum.tamra.spot;

public enum Proximity {
    Immediate,
    Near,
    Far
}
