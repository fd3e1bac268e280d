/*
 * Checked exception thrown by OreumApiClient methods; its constructors mirror Exception's, so it
 * can carry a message, a cause, or both.
 */
package com.kakao.oreum.tamra.api;

public class OreumApiException extends Exception {

  public OreumApiException() {
    super();
  }

  public OreumApiException(String detailMessage) {
    super(detailMessage);
  }

  public OreumApiException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public OreumApiException(Throwable throwable) {
    super(throwable);
  }

}
