package com.kakao.oreum.http;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.io.IOError;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility for build {@link HttpRequest} for {@link HttpCall}.
 * <p>
 * Query params are appended to the query of url, headers and body are passed to the request.
 * 
 * @see HttpResponse
 */
public class RequestBuilder {
  private static final Logger LOG = LoggerFactory.getLogger(RequestBuilder.class);

  private final URL url;
  private final List<Param> params = new ArrayList<Param>();
  private final List<Header> headers = new ArrayList<Header>();

  private InputStream body = null;
  /**
   * Starts with defaults; send passes these options on to HttpCall.
   */
  private HttpOpts options = HttpOpts.builder();

  private RequestBuilder(URL url) {
    this.url = url;
  }

  /**
   * Sets target {@code url}.
   * 
   * @see #url
   * @param url
   *          Target url.
   * @return new {@link RequestBuilder}.
   */
  public static RequestBuilder of(URL url) {
    return new RequestBuilder(url);
  }

  /**
   * {@link Param param} builder method.
   * 
   * @see Header
   * @see HttpRequest
   * @see Param
   * @return Self
   */
  @SuppressWarnings("squid:S1226")
  public RequestBuilder param(String key, Object value) {
    // The value's static type is Object, so this always picks the encoding overload of Param.of.
    params.add(Param.of(key, value));
    return this;
  }

  /**
   * {@link Header} builder method.
   * <p>
   * Same header can be specified twice or more.
   * 
   * @see Param
   * @see HttpRequest
   * @see Header
   * @return Self
   */
  @SuppressWarnings("squid:S1226")
  public RequestBuilder headers(Collection<Header> headers) {
    // Copies the elements and keeps duplicates in order; a null collection throws
    // NullPointerException.
    this.headers.addAll(headers);
    return this;
  }

  /**
   * Sets body using {@link InputStream}.
   * <p>
   * Stream will be closed inner process. Set stream as null to set body empty.
   * 
   * @see RequestBuilder#body
   * @param body
   *          {@link InputStream} body
   * @return {@link RequestBuilder} for fluent api
   */
  public RequestBuilder body(InputStream body) {
    if (body == null) { return noBody(); }
    // The stream is read and closed by the first send; a later send reuses it without resetting.
    this.body = body;
    return this;
  }

  /**
   * Sets body using binary body.
   * <p>
   * Set body empty if bytes are null.
   * 
   * @see RequestBuilder#body(InputStream)
   * @param bytes
   *          byte array.
   * @return RequestBuilder
   */
  public RequestBuilder body(byte[] bytes) {
    // Null bytes fall through to body(null), which clears the body.
    return body((InputStream) Optional.ofNullable(bytes).map(ToInputStream.instance()).orElse(null));
  }

  /**
   * Sets body using UTF-8 encoded String body.
   * <p>
   * Set body empty if text is null.
   * 
   * @see RequestBuilder#body(InputStream)
   * @param text
   *          text body.
   * @return {@link RequestBuilder}
   */
  public RequestBuilder body(String text) {
    // Text is encoded as UTF-8 before being wrapped in a stream.
    return body((byte[]) Optional.ofNullable(text).map(ToUtf8Bytes.instance()).orElse(null));
  }

  /**
   * Sets no body.
   * 
   * @return {@link RequestBuilder}
   */
  public RequestBuilder noBody() {
    this.body = null;
    return this;
  }

  /**
   * Mutator for {@link #options}. Null resets to default options.
   * 
   * @return self
   * @see HttpOpts
   */
  public RequestBuilder options(HttpOpts options) {
    // Null restores the defaults here, while HttpCall and Endpoint keep their current options on
    // null.
    this.options = Optional.ofNullable(options).orElse(HttpOpts.builder());
    return this;
  }

  /**
   * @see HttpResponse
   * @see HttpCall
   * @see HttpRequest
   * @see RequestBuilder#createRequest(HttpMethod)
   */
  public HttpResponse send(HttpMethod method) throws HttpException {
    // Each send builds a fresh request from the current state, so the builder can be changed and
    // sent again.
    HttpRequest request = createRequest(method);
    return HttpCall.of(request)
                   .options(options)
                   .execute();
  }

  /**
   * @see RequestBuilder#headers
   * @see RequestBuilder#body
   * @see RequestBuilder#send(HttpMethod)
   */
  private HttpRequest createRequest(HttpMethod method) {
    HttpRequest r = HttpRequest.create(method, buildUrl(), headers, body);
    LOG.debug("request to send: " + r);
    return r;
  }

  private URL buildUrl() {
    // The existing query comes first, then the params in insertion order.
    String query = buildQuery(url.getQuery());
    try {
      // The fragment and user info of the url are not carried over; port -1 keeps the default
      // port.
      return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getPath()
                                                                      + ((query == null) ? ("")
                                                                                         : ("?" + query)));
    } catch (MalformedURLException e) {
      throw new AssertionError("Invalid URL? WHY?");
    }
  }

  private String buildQuery(String querystring) {
    // With no params the original query, possibly null, is kept untouched.
    if (params.isEmpty()) { return querystring; }

    // Example: query "a=1" with param("b", "x y") gives "a=1&b=x+y"; keys are not encoded.
    return Optional.ofNullable(querystring)
                   .map(AppendSeparator.instance())
                   .orElse("") + FluentIterable.from(params)
                                               .transform(ParamToString.instance())
                                               .join("&");
  }

  static String appendSeparator(String e) {
    return e + '&';
  }

  static byte[] toUtf8Bytes(String e) {
    return e.getBytes(Charset.forName("UTF-8"));
  }

  /**
   * Query param.
   * 
   * @see HttpRequest
   * @see Header
   * @see RequestBuilder#buildQuery(String)
   * @see RequestBuilder#param(String, Object)
   * @see URL#getQuery()
   */
  static class Param {
    private static final Logger LOG = LoggerFactory.getLogger(Param.class);

    private final String key;
    private final String value;

    private Param(String key, String value) {
      this.key = key;
      this.value = value;
    }

    @SuppressWarnings("squid:S1226")
    public static Param of(String key, Object value) {
      // Null becomes an empty value, giving "key=". The encoded string then takes the String
      // overload.
      return of(key, encode(value == null ? "" : String.valueOf(value)));
    }

    private static String encode(String value) {
      try {
        // Every Java platform must support UTF-8, so this exception is not expected.
        return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        LOG.warn("'UTF-8' is NOT supported.", e);
        throw new IOError(e);
      }
    }

    /**
     * Creates {@link Param} using key and encoded value.
     * 
     * @param key
     *          param key
     * @param value
     *          encoded param value
     * @return Param
     * @see URLEncoder#encode(String, String)
     */
    public static Param of(String key, String value) {
      // This overload takes an already encoded value and does not encode it again; raw text
      // belongs in the Object overload.
      checkNotNull(key);
      checkNotNull(value);

      return new Param(key, value);
    }

    /**
     * @return <i>key=encoded-value</i>
     */
    @Override
    @SuppressWarnings("squid:S1226")
    public String toString() {
      return key + '=' + value;
    }
  }
}
