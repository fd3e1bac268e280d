/*
 * Contract for a spot visit history: record or clear visits, and query them by count, period or
 * spot.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.tamra.base.MyHistories;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Spot;

public interface HistoryService {
    MyHistories last(int maxCount);
    MyHistories fetch(Period period);
    MyHistories hasVisited(Spot spot);
    void log(Spot spot);
    void clear();
}
