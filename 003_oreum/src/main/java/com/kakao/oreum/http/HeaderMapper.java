package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

/**
 * Maps a header value to {@link Header} with fixed name.
 * 
 * @see HttpCall#header(String, String)
 */
final class HeaderMapper implements Function {
  private final String name;

  private HeaderMapper(String name) {
    this.name = name;
  }

  @Override
  public Object apply(Object value) {
    // Values from getHeaderFields are Strings; the name is fixed per mapper instance.
    return HttpCall.header(name, (String) value);
  }

  public static Function of(String name) {
    return new HeaderMapper(name);
  }
}
