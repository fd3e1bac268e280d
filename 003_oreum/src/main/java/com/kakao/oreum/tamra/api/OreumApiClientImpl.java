/*
 * Calls the SDK server over HTTP. Each data call builds a URL from the configured base URL, sends
 * a GET with user-agent, client-id, token and JSON content-type headers, and returns the body
 * text. The token comes from a cached Authentication, refreshed by a POST to auth/authenticate
 * when none is cached or the system clock shows it expired. Each public call wraps any failure in
 * OreumApiException. The cache is per instance, so separate instances authenticate separately.
 */
package com.kakao.oreum.tamra.api;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.base.Optional;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Predicate;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.tamra.data.JsonParser;
import com.kakao.oreum.tamra.fixture.SDK;
import com.kakao.oreum.tamra.fixture.UseSDKVars;
import com.kakao.oreum.utils.http.ContentType;
import com.kakao.oreum.utils.http.HTTP;
import com.kakao.oreum.utils.http.HttpResponse;
import com.kakao.oreum.utils.http.Method;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

@Accessibility.Private
@UseSDKVars
public class OreumApiClientImpl implements OreumApiClient {

  private final JsonParser<Authentication> authenticationParser = new AuthenticationParser();
  private final TimeService timeService = new SystemTimeService();

  /**
   * Valid means not expired at the current time given by timeService.
   */
  private final Predicate<Authentication> available = new Predicate<Authentication>() {
    @Override public boolean test(Authentication authentication) {
      return !authentication.expired(timeService.now());
    }
  };
  private final Function<Authentication, String> toAuthToken = new Function<Authentication, String>() {
    @Override public String apply(Authentication authentication) {
      return authentication.authToken();
    }
  };

  /**
   * Starts empty, so the first request triggers authentication.
   */
  private Optional<Authentication> authentication = Optional.empty();

  @Override public String regions() throws OreumApiException {
    try {
      // The limit is 10 * 1000 = 10000, so a single request asks for up to that many records.
      return request(Method.GET,
              api().resource("regions").param("limit", 10 * 1000)
                      .toUrl()).bodyString();
    } catch (Exception e) {
      throw new OreumApiException("Error on getting regions", e);
    }
  }

  @Override public String beacons() throws OreumApiException {
    try {
      return request(Method.GET,
              api().resource("beacons").param("limit", 10 * 1000)
                      .toUrl()).bodyString();
    } catch (Exception e) {
      throw new OreumApiException("Error on getting beacons", e);
    }
  }

  @Override public String customData(long spotId) throws OreumApiException {
    try {
      HttpResponse response = request(Method.GET,
              api().resource("spot").resource(spotId).toUrl());
      // A non-success status returns null instead of throwing, so callers must handle null;
      // transport or URL failures still throw.
      if (!response.status().success()) {
        // a spot may have no custom data
        return null;
      }
      return response.bodyString();
    } catch (Exception e) {
      throw new OreumApiException("Error on getting custom data (" + spotId + ")", e);
    }
  }

  /**
   * Returns the cached authentication while it is valid; otherwise it authenticates first.
   */
  @Override public Authentication authentication() throws OreumApiException {
    try {
      if (!authentication.filter(available).isPresent()) {
        authenticate();
      }
      return authentication.get();
    } catch (Exception e) {
      throw new OreumApiException(e);
    }
  }

  /**
   * Posts the username and app key as JSON and replaces the cached authentication with the parsed
   * response. bodyString is read on the result of sendInBackground, and ExecutionException and
   * InterruptedException are declared.
   */
  private void authenticate() throws MalformedURLException, ExecutionException, InterruptedException {
    String resBody = HTTP.POST(api().resource("auth").resource("authenticate")
            .toUrl()).setUserAgent(SDK.USER_AGENT)
            .setHeader("Oreum-CID", SDK.vars().clientId())
            .setContentType(ContentType.APPLICATION_JSON)
            .setBody(authJsonParameter())
            .sendInBackground().bodyString();
    authentication = authenticationParser.parse(resBody);
  }

  /**
   * Produces e.g. {"username":"u","appKey":"k"}, with both values escaped.
   */
  private String authJsonParameter() {
    return new StringBuilder()
            .append("{")
            .append("\"username\":").append("\"").append(jsonEscape(SDK.vars().username())).append("\",")
            .append("\"appKey\":").append("\"").append(jsonEscape(SDK.vars().appkey())).append("\"")
            .append("}")
            .toString();
  }

  // escapes backslashes and quotes for use inside a JSON string literal
  private static String jsonEscape(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled before quotes are escaped; the reverse order would double the
    // backslashes added for quotes. Example: a"b becomes a\"b.
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * authToken() runs while the headers are built, so an authentication POST may be sent before
   * this request.
   */
  private HttpResponse request(Method method, URL url) throws ExecutionException, InterruptedException, MalformedURLException {
      return HTTP.request(method, url)
              .setUserAgent(SDK.USER_AGENT)
              .setHeader("Oreum-CID", SDK.vars().clientId())
              .setHeader("Oreum-Token", authToken())
              .setContentType(ContentType.APPLICATION_JSON)
              .sendInBackground();
  }

  /**
   * A fresh builder is made per call because the builder accumulates path and parameters.
   */
  private ApiURLBuilder api() {
    return new ApiURLBuilder(SDK.vars().apiBaseUrl());
  }

  private String authToken() throws InterruptedException, ExecutionException, MalformedURLException {
    if (!authentication.filter(available).isPresent()) {
      authenticate();
    }
    // If authenticating still leaves no authentication, "N/A" is sent as the token.
    return authentication.map(toAuthToken).orElse("N/A");
  }
}
