package com.kakao.oreum.http;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.annotation.Nullable;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.Lists;
import com.kakao.oreum.check.Preconditions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP Request. It encapsulates the request fields and the message body.
 */
@Immutable
public final class HttpRequest {

    private final HttpMethod method;
    private final URL url;
    private final List<Header> headers;
    private final InputStream body;

    private HttpRequest(@Nonnull HttpMethod method,
                        @Nonnull URL url,
                        @Nonnull List<Header> headers,
                        @Nullable InputStream body) {
        Preconditions.checkNotNull(method);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(headers);

        this.method = method;
        this.url = url;

        // Host header (host[:port]) goes first, followed by the given headers.
        List<Header> combined = new ArrayList<>();
        // getPort() returns -1 when the URL names no port, so the Host value is just the host, and
        // ":port" is added only for an explicit port such as host:8080.
        combined.add(Header.of("Host", url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort())));
        // Caller headers come after the generated Host header, so a caller-supplied Host header
        // becomes a second entry rather than replacing the first.
        combined.addAll(headers);
        this.headers = Lists.copyOf(combined);

        this.body = body;
    }

    /**
     * Create a HttpRequest instance with the given parameters.
     *
     * @param method request method e.g. POST, GET, etc.
     * @param url target URL
     * @param headers request headers. It can be null.
     * @param body message body. It can be null.
     * @return an instance of HttpRequest
     */
    public static HttpRequest create(HttpMethod method, URL url, List<Header> headers, InputStream body) {
        // A null header list becomes an empty one, so through this factory the constructor's
        // header check never sees null; method and url are passed on unchanged.
        return new HttpRequest(method, url, Optional.ofNullable(headers).orElse(new ArrayList<Header>()), body);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    @Immutable
    public List<Header> getHeaders() {
        return headers;
    }

    @Nullable
    public InputStream getBody() {
        return body;
    }

    public boolean hasBody() {
        return body != null;
    }

    /**
     * @return Text format of the request. The message body cannot be displayed. Mainly for debugging.
     */
    public String describe() {
        // The request line uses url.getFile(), which is the path plus query, not the full URL.
        // Each header ends in "\n", and the extra "\n" gives the blank line before the body
        // placeholder.
        return method + " " + url.getFile() + " " + "HTTP/1.1" + "\n"
                + FluentIterable.from(headers).transform(RequestHeaderFormatter.getInstance()).join("") + "\n"
                + "<< Message body cannot be displayed >>";
    }

    /**
     * @return Human readable text format of the request. Mainly for debugging.
     */
    @Override
    public String toString() {
        return "HTTP Request:" + "\n" + describe();
    }

    /**
     * Package-private so that RequestHeaderFormatter can reuse this line format.
     */
    static String formatHeader(Header header) {
        return header.format() + "\n";
    }
}
