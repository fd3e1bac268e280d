/*
 * Adapts HttpResponse.formatHeader to a Function as one shared stateless instance;
 * HttpResponse.describe maps it over the headers and joins the resulting newline-terminated lines.
 */
package com.kakao.oreum.http;

import com.kakao.oreum.common.function.Function;

final class ResponseHeaderFormatter implements Function<Header, String> {

    private static final ResponseHeaderFormatter instance = new ResponseHeaderFormatter();

    private ResponseHeaderFormatter() {
    }

    @Override
    public String apply(Header header) {
        return HttpResponse.formatHeader(header);
    }

    public static Function<Header, String> getInstance() {
        return instance;
    }

}
