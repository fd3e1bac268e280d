/*
 * Adapts RequestBuilder.appendSeparator to Function, so buildQuery can add '&' after an existing
 * query.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

/**
 * Appends '&' to existing query string.
 * 
 * @see RequestBuilder#buildQuery(String)
 */
final class AppendSeparator implements Function {
  private static final AppendSeparator INSTANCE = new AppendSeparator();

  private AppendSeparator() {}

  @Override
  public Object apply(Object query) {
    // Casts without checking; a non-String argument throws ClassCastException.
    return RequestBuilder.appendSeparator((String) query);
  }

  public static Function instance() {
    return INSTANCE;
  }
}
