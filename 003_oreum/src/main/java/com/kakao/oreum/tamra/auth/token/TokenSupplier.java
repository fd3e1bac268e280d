/*
 * Supplies the "Oreum-Token" header and authenticates lazily. Each call checks the cached token,
 * and only when it is absent or invalid does it POST the appId/appKey JSON body to the auth URL
 * and parse the response. The request builder is made once, with the fixed default headers and
 * body, and reused for every refresh. When authentication has never succeeded, the header is still
 * produced and carries "N/A".
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.check.Streams;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.http.Header;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.http.RequestBuilder;
import com.kakao.oreum.http.HttpResponse;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.net.URL;
import java.util.Collection;

/**
 * auth header supplier with lazy refreshing
 *
 */
public class TokenSupplier implements Supplier<Header> {

    private static final Logger log = LoggerFactory.getLogger(TokenSupplier.class);

    private final RequestBuilder client;

    private final TokenParser parser;

    /**
     * Starts empty. A failed request or a non-successful status leaves the previous value in
     * place, while a successful status with an unparseable body sets it to empty.
     */
    private Optional<AuthToken> cachedToken;

    public TokenSupplier(@Nonnull URL httpUrl, @Nonnull String appId, @Nonnull String appKey, @Nonnull Collection<Header> defaultHeaders) {

        this.parser = new TokenParser();
        this.cachedToken = Optional.empty();
        this.client = RequestBuilder.of(httpUrl)
                .headers(defaultHeaders)
                .body(buildBody(appId, appKey));

    }

    @Override
    public Header get() {
        return authHeader();
    }

    public Header authHeader() {
        if (!isTokenValid()) {
            refreshToken();
        }

        // An empty cache, for example after a failed first authentication, yields the literal
        // value "N/A".
        String token = cachedToken.map(TokenValueFunction.getInstance())
                .orElse("N/A");
        return Header.of("Oreum-Token", token);
    }

    private void refreshToken() {
        try {
            HttpResponse response = client.send(HttpMethod.POST);
            if (response.getStatus().isSuccessful()) {
                String body = Streams.readUtf8(response.getBody());
                log.debug("auth: {} ", response.getStatus());
                this.cachedToken = parser.parse(body);
            }
        } catch (Exception e) {
            log.error("fail to authenticate", e);
        }
    }

    /**
     * For appId a1 and appKey k1 this yields {"appId":"a1","appKey":"k1"}; the values are inserted
     * as given.
     */
    private String buildBody(String appId, String appKey) {
        return "{" +
                '"' + "appId" + '"' + ":" + '"' + appId + '"' + "," +
                '"' + "appKey" + '"' + ":" + '"' + appKey + '"' +
                "}";
    }

    /**
     * An empty cache maps to false, which forces a refresh on the first call.
     */
    private boolean isTokenValid() {
        // !isExpired() && !isEmpty()
        return cachedToken.map(ValidityFunction.getInstance())
                .orElse(false);
    }

}
