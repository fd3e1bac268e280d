package com.kakao.oreum.http;

/**
 * HTTP request methods that the SDK sends.
 */
public enum HttpMethod {
  GET, POST;

  /**
   * Method name as written on the request line.
   */
  public String value() {
    return name();
  }
}
