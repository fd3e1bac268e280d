/*
 * Stores visited spots as HistoryData records in a HistoryStore and reads them back as
 * MyHistories. save copies the spot's fields and stamps the current clock time. Each finder asks
 * the store for matching records and maps them to History through one of the three mapper
 * singletons. All three conversion methods build History from the spot id, the description and the
 * issue time only. Proximity, accuracy and coordinates stored by save are not carried over.
 */
package com.kakao.oreum.tamra.internal.history;

import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.infra.cache.HistoryStore;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.tamra.base.History;
import com.kakao.oreum.tamra.base.MyHistories;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.model.HistoryData;

public class DefaultHistoryRepository implements HistoryRepository {

	private HistoryStore store;
	private Clock clock;

	/**
	 * Package-private; HistoryRepositoryFactory builds the production instance.
	 */
	DefaultHistoryRepository(HistoryStore store, Clock clock) {
		this.store = store;
		this.clock = clock;
	}

	@Override
	public MyHistories findByPeriod(Period period) {
		return HistoryList.copyOf(FluentIterable.from(store.findByPeriod(period)).transform(PeriodHistoryMapper.getInstance()));
	}

	@Override
	public MyHistories findLatest(int limit) {
		// The limit is passed straight to the store's findRecent, so the store decides which
		// records count as latest and how many come back.
		return HistoryList.copyOf(FluentIterable.from(store.findRecent(limit)).transform(CountHistoryMapper.getInstance()));
	}

	@Override
	public MyHistories findBySpot(Spot spot) {
		return HistoryList.copyOf(FluentIterable.from(store.findBySpotId(spot.id())).transform(SpotHistoryMapper.getInstance()));
	}

	@Override
	public void save(Spot spot) {

		// The issue time comes from the injected clock at the moment of saving, not from the spot.
		HistoryData historyData = HistoryData.builder()
			.setSpotId(spot.id())
			.setDescription(spot.description())
			.setProximity(spot.proximity())
			.setAccuracy(spot.accuracy())
			.setLatitude(spot.latitude())
			.setLongitude(spot.longitude())
			.setIssuedAt(clock.now())
			.build();

		store.insert(historyData);
	}

	@Override
	public void clear() {
		store.deleteAll();
	}

	/**
	 * Package-private so that the mapper singletons in this package can call it.
	 */
	static History toPeriodHistory(HistoryData historyData) {
		return History.build()
			.spodId(historyData.getSpotId())
			.description(historyData.getDescription())
			.issuedAt(historyData.getIssuedAt())
			.build();
	}

	static History toCountHistory(HistoryData historyData) {
		return History.build()
			.spodId(historyData.getSpotId())
			.description(historyData.getDescription())
			.issuedAt(historyData.getIssuedAt())
			.build();
	}

	static History toSpotHistory(HistoryData historyData) {
		return History.build()
			.spodId(historyData.getSpotId())
			.description(historyData.getDescription())
			.issuedAt(historyData.getIssuedAt())
			.build();
	}
}
