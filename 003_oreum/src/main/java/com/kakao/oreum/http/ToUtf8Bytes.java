/*
 * Encodes body text as UTF-8 bytes through RequestBuilder.toUtf8Bytes, so body(String) can pass on
 * to body(byte[]); the argument must be a String.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

/**
 * Transformer of {@link RequestBuilder#body(String)}.
 */
final class ToUtf8Bytes implements Function {
  private static final ToUtf8Bytes INSTANCE = new ToUtf8Bytes();

  private ToUtf8Bytes() {}

  @Override
  public Object apply(Object text) {
    return RequestBuilder.toUtf8Bytes((String) text);
  }

  public static Function instance() {
    return INSTANCE;
  }
}
