/*
 * Pairs a thrown exception with the time it occurred, keeping both in final fields that two
 * accessors return.
 */
package com.kakao.oreum.tamra;

import java.util.Date;

public final class InternalError {
	
	private final Throwable throwable;
	private final Date occurredAt;

	public InternalError(Throwable throwable, Date occurredAt) {
		this.throwable = throwable;
		this.occurredAt = occurredAt;
	}
	
	public Throwable exception() { return throwable; }
	
	public Date occurredAt() { return occurredAt; }
}
