/*
 * Receives set changes; changed gets the new spot first and the replaced spot second.
 */
package com.kakao.oreum.tamra.spot;

public interface SpotSetObserver {
    void added(Spot spot);

    void removed(Spot spot);

    void changed(Spot changedSpot, Spot beforeChange);
}
