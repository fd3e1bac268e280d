/*
 * Wires the production repository: a SystemClock for timestamps, and a HistoryStore over a
 * TamraDbHelper database that uses a DefaultDateFormat. Each call builds a fresh set of these
 * objects.
 */
package com.kakao.oreum.tamra.internal.history;

import android.content.Context;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.infra.cache.HistoryStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.time.SystemClock;

public class HistoryRepositoryFactory {

	public static HistoryRepository create(Context context) {
		SystemClock clock = new SystemClock();
		TamraDbHelper tamraDbHelper = new TamraDbHelper(context);
		DefaultDateFormat dateFormat = new DefaultDateFormat();
		HistoryStore store = new HistoryStore(tamraDbHelper, dateFormat);
		return new DefaultHistoryRepository(store, clock);
	}
}
