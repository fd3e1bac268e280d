/*
 * Collects a base URL, path segments and query parameters, then joins them into a URL. Each adder
 * returns the builder for chaining, and toUrl reflects everything added so far.
 */
package com.kakao.oreum.tamra.api;

import com.kakao.oreum.dotz.Asserts;
import com.kakao.oreum.dotz.Dot;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ApiURLBuilder {

  private final String baseUrl;
  private final List<String> resourcePath = new ArrayList<String>();
  private final List<String> params = new ArrayList<String>();

  public ApiURLBuilder(String baseUrl) {
    // strip all trailing slashes
    String tmp = baseUrl;
    int length;
    do {
      length = tmp.length();
      tmp = tmp.replaceAll("/$", "");
    } while (length != tmp.length()); // while length decreasing
    this.baseUrl = tmp;
  }

  /**
   * Only spaces and slashes are rejected; the name is not encoded, so other characters pass
   * through unchanged.
   */
  public ApiURLBuilder resource(String name) {
    Asserts.shouldNotBe(name.contains(" "));
    Asserts.shouldNotBe(name.contains("/"));
    resourcePath.add(name);
    return this;
  }

  // numeric identifier as a path segment
  public ApiURLBuilder resource(long identifier) {
    resourcePath.add(String.valueOf(identifier).trim());
    return this;
  }

  public ApiURLBuilder param(String name, Object notEncodedValue) throws UnsupportedEncodingException {
    Asserts.shouldNotBe(name.contains(" "));
    Asserts.shouldNotBe(name.contains("/"));
    Asserts.shouldNotBe(name.contains("="));
    Asserts.shouldNotBe(name.contains("&"));

    // The value goes through String.valueOf, so null becomes "null", and is then UTF-8
    // form-encoded, so a space becomes '+'; the name is not encoded.
    params.add(name + "=" + urlEncode(String.valueOf(notEncodedValue)));
    return this;
  }

  /**
   * Adds a parameter whose value is already URL-encoded; the value is used as given.
   */
  public ApiURLBuilder encodedParam(String name, String encodedValue) {
    Asserts.shouldNotBe(name.contains(" "));
    Asserts.shouldNotBe(name.contains("/"));
    Asserts.shouldNotBe(name.contains("="));
    Asserts.shouldNotBe(name.contains("&"));
    params.add(name + "=" + encodedValue);
    return this;
  }

  public URL toUrl() throws MalformedURLException {
    StringBuilder sb = new StringBuilder();

    sb.append(baseUrl).append("/").append(Dot.iterable(resourcePath).join("/"));

    if (!params.isEmpty()) {
      sb.append("?").append(Dot.iterable(params).join("&"));
    }

    return new URL(sb.toString());
  }

  private String urlEncode(String notEncoded) throws UnsupportedEncodingException {
    return URLEncoder.encode(notEncoded, "UTF-8");
  }

}
