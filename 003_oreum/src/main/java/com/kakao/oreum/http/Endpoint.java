package com.kakao.oreum.http;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Supplier;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base url with common headers and options for building requests.
 *
 * @see RequestBuilder
 */
public abstract class Endpoint {

  /**
   * Builder for {@link Endpoint}.
   * 
   * @param baseUrl
   *          base url of endpoints.
   * @return new builder.
   */
  public static Builder builder(URL baseUrl) {
    // The base url keeps its path and query; every request path is resolved beneath them.
    return new Builder(baseUrl);
  }

  /**
   * Creates {@link RequestBuilder} using endpoint url.
   * 
   * @param endpoint
   *          endpoint url
   * @return new {@link RequestBuilder}
   */
  public abstract RequestBuilder request(String endpoint);

  /**
   * Builder of {@link Endpoint}.
   * 
   * @see Endpoint#builder(URL)
   */
  public static class Builder extends Endpoint {
    private final URL url;
    private final List<Header> headers = new ArrayList<Header>();
    /**
     * Suppliers are invoked on every request() call, so their headers can differ from request to
     * request.
     */
    private final List<Supplier<Header>> suppliers = new ArrayList<Supplier<Header>>();
    private HttpOpts options = HttpOpts.builder();

    private Builder(URL url) {
      this.url = url;
    }

    /**
     * Collects headers.
     * <p>
     * Specifying same header twice is allowed.
     * 
     * @throws NullPointerException
     *           headers is null
     * @see #headers
     * @return self
     */
    @SuppressWarnings("squid:S1194")
    public Builder headers(Collection<Header> headers) {
      checkNotNull(headers);
      // The elements are copied into this list; later changes to the argument do not reach it.
      this.headers.addAll(headers);
      return this;
    }

    /**
     * Collects supplier for header.
     * <p>
     * Specifying same header twice is allowed.
     * 
     * @throws NullPointerException
     *           supplier is null
     * @see #headers
     * @return self
     */
    @SuppressWarnings("squid:S1194")
    public Builder header(Supplier<Header> supplier) {
      checkNotNull(supplier);
      this.suppliers.add(supplier);
      return this;
    }

    /**
     * Setter for {@code options}. Null keeps current options.
     * 
     * @return self
     */
    public Builder options(HttpOpts options) {
      // Unlike RequestBuilder.options, null here leaves the current options in place.
      this.options = Optional.ofNullable(options).orElse(this.options);
      return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("squid:S1226")
    public RequestBuilder request(String path) {
      // Static headers come before supplied ones. Options are copied, so a request cannot alter
      // the endpoint's.
      return RequestBuilder.of(resolve(path))
                           .headers(headers)
                           .headers(suppliedHeaders())
                           .options(HttpOpts.builder(this.options));
    }

    private Collection<Header> suppliedHeaders() {
      return FluentIterable.from(suppliers)
                           .transform(SupplierInvoker.instance())
                           .toList();
    }

    private URL resolve(String endpoint) {
      // Example: base path "/api/" and "/users" give "/api/users"; only one slash is trimmed on
      // each side.
      endpoint = url.getPath().replaceAll("/$", "") + '/' + endpoint.replaceAll("^/", "");
      try {
        // Only protocol, host, port, path and the base query are carried over; port -1 keeps the
        // scheme default.
        return new URL(url.getProtocol(), url.getHost(), url.getPort(), endpoint
                                                                        + ((url.getQuery() == null) ? ("")
                                                                                                    : ("?" + url.getQuery())));
      } catch (MalformedURLException e) {
        throw new AssertionError("Fail to append path to url");
      }
    }
  }
}
