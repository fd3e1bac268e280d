/*
 * Calls get() on each header supplier, so Endpoint.Builder.request fetches the supplied headers
 * again for every request it builds; one stateless instance is shared.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.common.function.Supplier;

/**
 * Transformer using {@link Supplier#get()}.
 * 
 * @see Supplier
 * @see Endpoint.Builder#request(String)
 */
final class SupplierInvoker implements Function {
  private static final SupplierInvoker INSTANCE = new SupplierInvoker();

  private SupplierInvoker() {}

  @Override
  public Object apply(Object supplier) {
    return ((Supplier) supplier).get();
  }

  public static Function instance() {
    return INSTANCE;
  }
}
