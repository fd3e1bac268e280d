/*
 * Sends GET and POST requests under a fixed base URL and attaches the configured common headers
 * and an "Oreum-Token" header to each one. The token comes from a POST to the authentication path
 * with the app id and key as JSON. The response is parsed into the shared authentication field,
 * and the token is fetched again only when the cached one is absent or reports itself not valid.
 * Callers start with request(path), may chain param calls, and then send.
 */
package com.kakao.oreum.api;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.DotURL;
import com.kakao.oreum.utils.http.HTTP;
import com.kakao.oreum.utils.http.Header;
import com.kakao.oreum.utils.http.HttpRequest;
import com.kakao.oreum.utils.http.HttpResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * HTTP Client 구현체
 */
public class OreumHttpClient {

    private static final String AUTH_API = "/auth/authenticate";
    private final DotURL baseUrl;
    private final String appId;
    private final String appKey;
    private final AuthenticationParser authenticationParser = new AuthenticationParser();
    private final List<Header> commonHeaders;
    /**
     * Empty until the first successful authentication, and replaced by each later successful one.
     */
    private Optional<Authentication> authentication = Optional.empty();

    public OreumHttpClient(String baseUrl, String appId, String appKey, Map<String, Object> headers) throws MalformedURLException {
        this.baseUrl = Dot.url(baseUrl);
        this.appId = appId;
        this.appKey = appKey;
        // The headers are converted once here, so later changes to the passed map are not seen,
        // and a null map fails on entrySet.
        this.commonHeaders = Dot.iterable(headers.entrySet()).map(e -> Header.of(e.getKey(), e.getValue())).toList();
    }

    public Request request(String path) {
        return new Request(this.baseUrl.subpath(path));
    }

    private String authToken() throws InterruptedException, ExecutionException, MalformedURLException {
        // Authenticates when nothing is cached or when the cached value reports that it is no
        // longer valid.
        if (!authentication.filter(a -> a.valid()).isPresent()) {
            authenticate();
        }

        // If authentication did not succeed, the request still goes out, with "N/A" as the token.
        return authentication.map(a -> a.authToken()).orElse("N/A");
    }

    private void authenticate() throws MalformedURLException, ExecutionException, InterruptedException {
        try {
            HttpResponse response = HTTP.POST(this.baseUrl.subpath(AUTH_API).get())
                    .setHeaders(this.commonHeaders)
                    .setBody(this.authJsonParameter())
                    .send();
            // A non-success status or an IOException leaves the previous authentication in place.
            if (response.status().success()) {
                this.authentication = authenticationParser.parse(response.bodyString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String authJsonParameter() {
        StringBuilder params = new StringBuilder();
        params.append("{");
        // Produces {"appId":"<id>","appKey":"<key>"} with the values inserted as they are.
        params.append("\"appId\":").append("\"").append(this.appId).append("\",");
        params.append("\"appKey\":").append("\"").append(this.appKey).append("\"");
        params.append("}");
        return params.toString();
    }

    public final class Request {
        private DotURL url;

        public Request(DotURL url) {
            this.url = url;
        }

        public Request param(String name, Object value) {
            // Each call replaces the URL with one that carries the extra parameter, so chained
            // calls add up.
            this.url = this.url.param(name, value);
            return this;
        }

        public Optional<HttpResponse> doGet() {
            return send(HTTP.GET(this.url.get()));
        }

        public Optional<HttpResponse> doPost(String body) {
            return send(HTTP.POST(this.url.get()).setBody(body));
        }

        private Optional<HttpResponse> send(HttpRequest request) {
            try {
                HttpResponse response = request.setHeaders(OreumHttpClient.this.commonHeaders)
                        .setHeader("Oreum-Token", OreumHttpClient.this.authToken())
                        .send();
                return Optional.of(response);
            } catch (Exception e) {
                e.printStackTrace();
                return Optional.empty();
            }
        }

        public Optional<String> content() {
            Optional<HttpResponse> response = this.doGet();
            // An empty result means the GET itself failed, while a non-success status is mapped to
            // null rather than to the body.
            return response.map(r -> r.status().success() ? r.bodyString() : null);
        }
    }
}
