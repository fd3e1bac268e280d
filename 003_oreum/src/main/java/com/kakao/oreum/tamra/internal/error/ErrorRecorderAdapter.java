package com.kakao.oreum.tamra.internal.error;

import com.kakao.oreum.task.ErrorHandler;

/**
 * Exposes a recorder as an ErrorHandler. Every reported error is passed to record().
 */
final class ErrorRecorderAdapter implements ErrorHandler {
	
	private final TamraErrorRecorder recorder;
	
	private ErrorRecorderAdapter(TamraErrorRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void handle(Exception e) {
		recorder.record(e);
	}
	
	public static ErrorHandler create(TamraErrorRecorder recorder) {
		return new ErrorRecorderAdapter(recorder);
	}
}
