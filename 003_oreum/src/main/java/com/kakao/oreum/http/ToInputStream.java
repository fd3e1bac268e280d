/*
 * Wraps a byte array in a ByteArrayInputStream, so RequestBuilder.body(byte[]) can hand over to
 * body(InputStream); one shared instance serves every call.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

import java.io.ByteArrayInputStream;

/**
 * Transformer of {@link RequestBuilder#body(byte[])}.
 */
final class ToInputStream implements Function {
  private static final ToInputStream INSTANCE = new ToInputStream();

  private ToInputStream() {}

  @Override
  public Object apply(Object bytes) {
    return new ByteArrayInputStream((byte[]) bytes);
  }

  public static Function instance() {
    return INSTANCE;
  }
}
