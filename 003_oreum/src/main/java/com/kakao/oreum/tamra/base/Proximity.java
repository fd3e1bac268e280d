/*
 * Distance classes for a Spot; PROXIMITY_ORDER sorts Immediate first and Unknown last.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public enum Proximity implements Comparable<Proximity> {
    Immediate,
    Near,
    Far,
    Unknown,
}
