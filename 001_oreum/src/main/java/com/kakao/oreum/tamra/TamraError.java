package com.kakao.oreum.tamra;

import java.util.Date;

/**
 * Tamra에서 발생했던 에러 정보를 저장하기 위한 클래스.
 *
 * @see com.kakao.oreum.tamra.TamraErrorHolder
 */
public final class TamraError {

  private final Throwable exception;
  private final Date occurredAt;

  /**
   * Both values are stored as passed, with no null check or copy, so the Date stays shared.
   */
  public TamraError(Throwable exception, Date occurredAt) {
    this.exception = exception;
    this.occurredAt = occurredAt;
  }

  /**
   * 에러와 관련된 예외를 반환한다.
   *
   * @return 에러와 관련된 예외.
   */
  public Throwable exception() {
    return exception;
  }

  /**
   * 에러 발생시간을 반환한다.
   *
   * @return 에러 발생시간.
   */
  public Date occurredAt() {
    return occurredAt;
  }

}
