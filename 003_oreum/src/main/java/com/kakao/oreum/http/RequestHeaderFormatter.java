/*
 * Adapts HttpRequest.formatHeader to a Function as one shared stateless instance, which
 * HttpRequest.describe maps over its headers to build one line per header.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

final class RequestHeaderFormatter implements Function<Header, String> {

    private static final RequestHeaderFormatter instance = new RequestHeaderFormatter();

    private RequestHeaderFormatter() {
    }

    @Override
    public String apply(Header header) {
        return HttpRequest.formatHeader(header);
    }

    public static Function<Header, String> getInstance() {
        return instance;
    }

}
