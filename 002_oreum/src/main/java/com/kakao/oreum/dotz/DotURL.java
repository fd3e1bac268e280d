/*
 * Builds URL strings without mutation: based splits a URL into a base of protocol, host, optional
 * port and path, plus its existing query. subpath, param and encodedParam each return a new DotURL
 * with the path or query extended. asString joins base and query with a question mark, and get
 * parses that into java.net.URL. The input's user info and fragment are not carried into the base.
 */
package com.kakao.oreum.dotz;

import com.kakao.oreum.common.function.Supplier;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DotURL implements Supplier<URL> {

  private final String baseUrl;
  private final String query;

  private DotURL(String baseUrl) {
    this(baseUrl, null);
  }

  private DotURL(String baseUrl, String query) {
    this.baseUrl = baseUrl;
    this.query = query;
  }

  public static DotURL based(String baseUrl) throws MalformedURLException {
    return based(new URL(baseUrl));
  }

  public static DotURL based(URL baseUrl) {
    StringBuilder base = new StringBuilder();
    base.append(baseUrl.getProtocol())
        .append("://")
        .append(baseUrl.getHost())
        .append(baseUrl.getPort() == -1 ? "" : ":" + baseUrl.getPort())
        .append(baseUrl.getPath());
    return new DotURL(base.toString(), baseUrl.getQuery());
  }

  public DotURL subpath(String path) {
    Asserts.shouldNotBe(path.contains(" ") || path.contains("#") || path.contains("&"));
    return new DotURL(baseUrl + (baseUrl.endsWith("/") ? "" : "/") + (path == null && path.isEmpty() ? "" : (path.startsWith("/") ? path.substring(1) : path)), query);
  }

  public DotURL encodedParam(String name, String value) {
    Asserts.shouldNotBe(name.contains(" ") || name.contains("=") || name.contains("&") || name.contains("/"));
    Asserts.shouldNotBe(value != null && (value.contains(" ") || value.contains("&") || value.contains("/")));
    // Each parameter is appended after any existing query with &, so query x=1 plus name y and
    // value 2 gives x=1&y=2.
    return new DotURL(baseUrl, (query == null ? "" : query + "&") + name + "=" + value);
  }

  public DotURL param(String name, Object value) {
    // String.valueOf turns a null value into the text null, and UTF-8 form encoding turns spaces
    // into + before encodedParam checks the value.
    return encodedParam(name, urlEncode(String.valueOf(value)));
  }

  public String asString() {
    return baseUrl + (query == null ? "" : "?" + query);
  }

  private String stripSlash(String input) {
    String stripped = input;
    while (true) {
      int length = stripped.length();
      stripped = stripped.replaceAll("/$", "");
      if (length == stripped.length()) {
        return stripped;
      }
    }
  }

  private String urlEncode(String str) {
    if (str == null) {
      return "";
    }
    try {
      return URLEncoder.encode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return str;
    }
  }

  @Override
  public URL get() {
    try {
      return new URL(asString());
    } catch (MalformedURLException e) {
      // The checked exception is wrapped so get fits the Supplier signature.
      throw new RuntimeException(e);
    }
  }
}
