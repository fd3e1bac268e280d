/*
 * Records internal throwables reported through occurred or through the consumer it returns,
 * stamping each with the system clock's current time, and hands out snapshots in report order.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.dotz.collection.ImmutableList;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;

import java.util.LinkedList;
import java.util.List;

public final class InternalErrorHolder {

	private final LinkedList<InternalError> errors;
	private final TimeService timeService;

	public InternalErrorHolder() {
		this.errors = new LinkedList<InternalError>();
		this.timeService = new SystemTimeService();
	}
	
	public void occurred(Throwable throwable) {
		errors.add(new InternalError(throwable, timeService.now()));
	}

	/**
	 * Lets callers pass the holder wherever a Consumer is expected, so each accepted throwable is
	 * recorded through occurred.
	 */
	public Consumer<? super Throwable> consumer() {
		return t -> occurred(t);
	}

	public List<InternalError> errors() {
		// Returns a copy, so later reports do not change a list already returned.
		return ImmutableList.copyOf(errors);
	}
	
}
