/*
 * Converts a header value to text with String.valueOf, so Header.of can accept any object; one
 * shared stateless instance is used.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

/**
 * Transformer using {@link String#valueOf(Object)}.
 * 
 * @see Header#of(String, Object)
 */
final class ToStringFunction implements Function {
  private static final ToStringFunction INSTANCE = new ToStringFunction();

  private ToStringFunction() {}

  @Override
  public Object apply(Object value) {
    return String.valueOf(value);
  }

  public static Function instance() {
    return INSTANCE;
  }
}
