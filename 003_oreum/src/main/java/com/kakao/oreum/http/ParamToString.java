/*
 * Turns each query Param into its "key=encoded-value" text, so buildQuery can join the params with
 * '&' through FluentIterable.transform; one stateless instance is shared.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

/**
 * Transformer of {@link RequestBuilder.Param} to <i>key=encoded-value</i>.
 * 
 * @see RequestBuilder#buildQuery(String)
 */
final class ParamToString implements Function {
  private static final ParamToString INSTANCE = new ParamToString();

  private ParamToString() {}

  @Override
  public Object apply(/* Param */Object param) {
    return ((RequestBuilder.Param) param).toString();
  }

  public static Function instance() {
    return INSTANCE;
  }
}
