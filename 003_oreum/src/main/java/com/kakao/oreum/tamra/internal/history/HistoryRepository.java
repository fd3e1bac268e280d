/*
 * Declares how spots are recorded as history, how stored history is queried by period, by latest
 * count or by spot, and how all of it is cleared.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.tamra.base.MyHistories;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Spot;

public interface HistoryRepository {

	MyHistories findByPeriod(Period period);

	MyHistories findLatest(int limit);

	MyHistories findBySpot(Spot spot);

	void save(Spot spot);

	void clear();
}
