/*
 * Stateless shared mapper that turns one HistoryData into a History through
 * DefaultHistoryRepository.toPeriodHistory; findByPeriod applies it to each stored record.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.HistoryData;

final class PeriodHistoryMapper implements Function {

	private static final PeriodHistoryMapper instance = new PeriodHistoryMapper();

	private PeriodHistoryMapper() {

	}

	@Override
	public Object apply(Object input) {
		// With the raw Function type, an input that is not HistoryData fails here with
		// ClassCastException.
		HistoryData historyData = (HistoryData) input;
		return DefaultHistoryRepository.toPeriodHistory(historyData);
	}

	public static Function getInstance() {
		return instance;
	}
}
