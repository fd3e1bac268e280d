package com.kakao.oreum.tamra.internal.error;

import com.kakao.oreum.core.error.ErrorListener;

/**
 * Exposes a recorder as an ErrorListener. Every reported error is passed to record().
 */
final class ErrorRecorderAdapter implements ErrorListener {
	
	private final TamraErrorRecorder recorder;
	
	private ErrorRecorderAdapter(TamraErrorRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void onError(Exception e) {
		recorder.record(e);
	}
	
	public static ErrorListener create(TamraErrorRecorder recorder) {
		return new ErrorRecorderAdapter(recorder);
	}
}
