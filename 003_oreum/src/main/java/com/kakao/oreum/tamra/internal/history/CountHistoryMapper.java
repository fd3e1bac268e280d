/*
 * Stateless shared mapper that turns one HistoryData into a History through
 * DefaultHistoryRepository.toCountHistory; findLatest applies it to each stored record.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.tamra.model.HistoryData;

final class CountHistoryMapper implements Function {

	private static final CountHistoryMapper instance = new CountHistoryMapper();

	private CountHistoryMapper() {

	}

	@Override
	public Object apply(Object input) {
		// Because Function is used raw, an input that is not HistoryData fails here with
		// ClassCastException.
		HistoryData historyData = (HistoryData) input;
		return DefaultHistoryRepository.toCountHistory(historyData);
	}

	public static Function getInstance() {
		return instance;
	}
}
