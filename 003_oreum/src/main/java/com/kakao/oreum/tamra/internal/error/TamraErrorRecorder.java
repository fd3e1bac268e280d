/*
 * Keeps recent errors in memory, newest first, with a running count of every error ever recorded.
 * Errors arrive through record, either directly or through the ErrorHandler returned by
 * getListener. Readers take a snapshot with recentErrors. The errors list also serves as the lock
 * that guards both the list and the count.
 */
package com.kakao.oreum.tamra.internal.error;

import com.kakao.oreum.common.annotation.Accessibility;
import com.kakao.oreum.task.ErrorHandler;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.error.RecentTamraErrors;
import com.kakao.oreum.tamra.error.TamraError;

import java.util.LinkedList;

/**
 * 에러 레코더
 *
 */
public final class TamraErrorRecorder {
	
	private static final Logger log = LoggerFactory.getLogger(TamraErrorRecorder.class);
	
	private final LinkedList<TamraError> errors;
	private final Clock clock;
	private final ErrorHandler listener;

	/**
	 * Only ever incremented, so it still counts errors that trimming has removed from the list.
	 */
	private int count;
	
	public TamraErrorRecorder() {
		this.errors = new LinkedList<>();
		this.clock = new SystemClock();
		this.count = 0;
		this.listener = ErrorRecorderAdapter.create(this);
	}
	
	public RecentTamraErrors recentErrors() {
		// A copy taken with the count under the lock, so later records don't change this view.
		synchronized (errors) {
			return TamraErrorList.of(new LinkedList<>(errors), count);
		}
	}
	
	public ErrorHandler getListener() {
		return listener;
	}
	
	@Accessibility.InternalTesting
	public void record(Exception e) {
		synchronized (errors) {
			log.warn("Exception occurred", e);
			TamraError error = new TamraError(e, clock.now());
			// Adding at the front keeps newest-first order, so removing from the back below drops
			// the oldest entries.
			errors.addFirst(error);
			
			++count;
			
			// only the 100 most recent errors are retained
			while (errors.size() > RecentTamraErrors.MAX_RETAIN_COUNT) {
				errors.removeLast();
			}
		}
	}
}
