/*
 * Ordered spot set that also accepts puts, removal by id, and an observer of those changes.
 */
package com.kakao.oreum.tamra.spot;

public interface ObservableSpotSet extends OrderedSpotSet {
    void putSpot(Spot spot);

    void removeSpot(long id);

    void setObserver(SpotSetObserver spotSetObserver);
}
