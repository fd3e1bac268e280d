package com.kakao.oreum.http;

import com.kakao.oreum.check.Closeables;
import com.kakao.oreum.check.Streams;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Http call using {@link HttpURLConnection}.
 * 
 * @see HttpURLConnection
 */
public final class HttpCall {
  private static final Logger LOG = LoggerFactory.getLogger(HttpCall.class);

  private final HttpRequest request;
  /**
   * Starts as a fresh Builder: 3000 ms timeouts and no redirects.
   */
  private HttpOpts options = HttpOpts.builder();

  /**
   * Default constructor.
   * 
   * @param request
   *          HttpRequest
   */
  private HttpCall(HttpRequest request) {
    this.request = request;
  }

  /**
   * Creates {@link HttpCall} from {@link HttpRequest}.
   * 
   * @param request
   *          HttpRequest
   * @return HttpCall
   */
  public static HttpCall of(HttpRequest request) {
    return new HttpCall(request);
  }

  /**
   * Setter for {@code options}. Null keeps current options.
   * 
   * @return self
   */
  public HttpCall options(HttpOpts options) {
    this.options = Optional.ofNullable(options).orElse(this.options);
    return this;
  }

  /**
   * Execute http call. <br/>
   * The request body is closed after being written. The response body stream is left open.
   * 
   * @return {@link HttpResponse}
   * @throws HttpException
   *           when fail to execute http call
   */
  public HttpResponse execute() throws HttpException {
    HttpURLConnection connection;
    try {
      // Order matters: configure, then write, then read. Settings must be in place before
      // getOutputStream or getResponseCode connects.
      connection = (HttpURLConnection) request.getUrl().openConnection();
      configure(connection);
      writeRequest(request, connection);
      return readResponse(connection);
    } catch (Exception e) {
      throw new HttpException(e);
    }
  }

  private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
    // Reading the code sends the request and waits for the status line; headers are read after it.
    int code = connection.getResponseCode();
    List<Header> headers = parseHeaders(connection);
    InputStream body = responseStream(connection);

    return new HttpResponse(StatusLine.of(code), headers, body);
  }

  private InputStream responseStream(HttpURLConnection connection) {
    try {
      // getInputStream throws for 4xx and 5xx, so those use the error stream, which is null when
      // there is no body.
      return (connection.getResponseCode() < 400) ? (connection.getInputStream())
                                                  : (connection.getErrorStream());
    } catch (IOException e) {
      LOG.warn("Cannot get inputStream of response body.", e);
      return connection.getErrorStream();
    }
  }

  private void writeRequest(HttpRequest request, HttpURLConnection connection) throws IOException {
    // Method and headers must be set before getOutputStream, which connects.
    connection.setRequestMethod(request.getMethod().value());
    for (Header h : request.getHeaders()) {
      connection.setRequestProperty(h.getName(), h.getValue());
    }

    // With no body nothing is written; the request goes out when the response code is read.
    if (!request.hasBody()) { return; }

    InputStream is = request.getBody();
    OutputStream os = null;
    try {
      os = connection.getOutputStream();
      Streams.copy(is, os);
    } finally {
      // Both streams are closed even when copying fails; close failures are only logged.
      Closeables.closeQuietly(is);
      Closeables.closeQuietly(os);
    }
  }

  private void configure(HttpURLConnection connection) {
    connection.setConnectTimeout(options.connectTimeout());
    connection.setReadTimeout(options.readTimeout());
    connection.setInstanceFollowRedirects(options.followRedirects());
    connection.setDoInput(true);

    if (request.hasBody()) {
      connection.setDoOutput(true);
      // Zero selects the default chunk size. Chunking avoids buffering the whole body to compute
      // Content-Length.
      connection.setChunkedStreamingMode(0);
    }
  }

  private List<Header> parseHeaders(HttpURLConnection connection) {
    List<Header> headers = new ArrayList<Header>();
    for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
      String headerName = e.getKey();
      if (headerName == null) { // status-line has no name
        continue;
      }
      // A header with several values yields one Header per value, in the connection's order.
      headers.addAll(FluentIterable.from(e.getValue())
                                   .transform(HeaderMapper.of(headerName))
                                   .toList());
    }

    return headers;
  }

  /**
   * Creates {@link Header} from name and value.
   * 
   * @param name
   *          String
   * @param value
   *          String
   * @return Header
   */
  static Header header(String name, String value) {
    return Header.of(name, value);
  }
}
