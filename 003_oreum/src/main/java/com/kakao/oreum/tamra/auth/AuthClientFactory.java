/*
 * Builds an authenticated HTTP endpoint from a tamra Config. The API base URL comes from the
 * profile's ConfigProperties, the fixed default headers are attached, and a TokenSupplier aimed at
 * the base URL's auth/authenticate path is added as a header source. The profile properties are
 * loaded twice, once for the endpoint URL and once for the authentication URL. A malformed base
 * URL surfaces from create as MalformedURLException.
 */
package com.kakao.oreum.tamra.auth;

import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.http.Header;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpOpts;
import com.kakao.oreum.tamra.auth.header.HeaderFactory;
import com.kakao.oreum.tamra.auth.token.TokenSupplier;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.config.ConfigKey;
import com.kakao.oreum.tamra.config.ConfigProperties;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

/**
 * factory for auth client instances
 *
 */
public class AuthClientFactory {

    /**
     * factory for {@link Endpoint} instances with auth
     *
     * @param config tamra config
     * @return httpclient with auth instance
     */
    public static Endpoint create(Config config) throws MalformedURLException {

        URL url = baseUrl(config);

        Collection<Header> headers = HeaderFactory.defaultHeaders(config.context());
        // A supplier is registered instead of a fixed header value; TokenSupplier only contacts
        // the auth URL when its cached token is missing or no longer valid.
        Supplier<Header> headerSupplier = tokenSupplier(config);

        // Connect and read timeouts share the same 5000 value, and redirects are followed.
        HttpOpts httpOptions = HttpOpts.builder()
                .connectTimeout(5000)
                .readTimeout(5000)
                .followRedirects(true);

        return Endpoint.builder(url)
                .headers(headers)
                .header(headerSupplier)
                .options(httpOptions);
    }

    private static Supplier<Header> tokenSupplier(Config config) throws MalformedURLException {
        URL authUrl = authenticateUrl(config);
        return new TokenSupplier(authUrl, config.appId(), config.appkey(),
                HeaderFactory.defaultHeaders(config.context()));
    }

    private static URL baseUrl(Config config) throws MalformedURLException {
        String baseUrl = ConfigProperties.load(config.profile())
                .get(ConfigKey.API_BASEURL)
                .getValue();

        return new URL(baseUrl);
    }

    private static URL authenticateUrl(Config config) throws MalformedURLException {
        String baseUrl = ConfigProperties.load(config.profile())
                .get(ConfigKey.API_BASEURL)
                .getValue();
        // Only one trailing slash is stripped before appending, so a base ending in "/v1/" and one
        // ending in "/v1" both become ".../v1/auth/authenticate".
        return new URL(
                baseUrl.replaceAll("/$", "") + "/auth/authenticate");
    }


}
