/*
 * Spot proximity values; declaration order is the natural order that SpotComparator.proximity()
 * sorts by.
 */
package com.kakao.oreum.tamra;

public enum Proximity implements Comparable<Proximity> {
    
    Immediate, 
    Near,
    Far,
    Unknown;
    
}
