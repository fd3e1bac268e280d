package com.kakao.oreum.http;

/**
 * Http occurred exception.
 */
public class HttpException extends Exception {
  /**
   * Default constructor.
   */
  public HttpException() {
    super();
  }

  /**
   * Constructor with cause.
   * 
   * @param cause
   *          Cause of {@link HttpException}.
   */
  public HttpException(Throwable cause) {
    // HttpCall uses this to carry the underlying failure; the message is the cause's toString.
    super(cause);
  }
}
