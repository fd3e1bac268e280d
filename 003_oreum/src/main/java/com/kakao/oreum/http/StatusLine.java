/*
 * Wraps a numeric HTTP status code without range checks; getCode and getStatusCode return the same
 * value, and getReason and isSuccessful classify it by range.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.annotation.Immutable;

/**
 * Status code of a response.
 */
@Immutable
public final class StatusLine {
  private final int code;

  private StatusLine(int code) {
    this.code = code;
  }

  public static StatusLine of(int code) {
    return new StatusLine(code);
  }

  public int getCode() {
    return code;
  }

  public int getStatusCode() {
    return code;
  }

  /**
   * Class of the status ("Success", "Client Error", ...).
   */
  public String getReason() {
    // Checked from the top down: 404 fails the 500 test and passes the 400 one, so toString gives
    // "404 Client Error".
    return code >= 500 ? "Server Error" : code >= 400 ? "Client Error" : code >= 300 ? "Redirection" : "Success";
  }

  /**
   * 2xx.
   */
  public boolean isSuccessful() {
    return code >= 200 && code < 300;
  }

  @Override
  public String toString() {
    return code + " " + getReason();
  }
}
