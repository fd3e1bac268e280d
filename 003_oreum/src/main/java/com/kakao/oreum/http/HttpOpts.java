package com.kakao.oreum.http;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

/**
 * Options for http call.
 * 
 * @see HttpOpts#builder()
 */
public abstract class HttpOpts {

  /**
   * Creates default builder.
   * 
   * @see Builder
   * @return {@link HttpOpts.Builder} with default values.
   */
  public static Builder builder() {
    // Each call returns a new mutable instance, never a shared default.
    return new Builder();
  }

  /**
   * Creates a new builder copying values of {@link HttpOpts} instance. Modifying built object
   * does not effect source.
   * 
   * @param options
   *          Source of builder.
   * @return Builder of options.
   * @see Builder
   */
  public static Builder builder(HttpOpts options) {
    // Fails fast on null. The copy is independent, so later edits on either side stay separate.
    checkNotNull(options);
    return new Builder().connectTimeout(options.connectTimeout())
                        .readTimeout(options.readTimeout())
                        .followRedirects(options.followRedirects());
  }

  /**
   * @return Timeout of connection. zero means infinity.
   * @see java.net.URLConnection#setConnectTimeout(int)
   */
  public abstract int connectTimeout();

  /**
   * @return Timeout of reading. zero means infinity.
   * @see java.net.URLConnection#setReadTimeout(int)
   */
  public abstract int readTimeout();

  /**
   * If server returns 3xx code, then follow redirect or not.
   * 
   * @return true if follow redirect, otherwise false.
   * @see java.net.HttpURLConnection#setInstanceFollowRedirects(boolean)
   */
  public abstract boolean followRedirects();

  /**
   * @return Formatted options text.
   */
  @Override
  public String toString() {
    return "HttpOpts{connectTimeout=" + connectTimeout() + ", readTimeout=" + readTimeout()
           + ", followRedirects=" + followRedirects() + '}';
  }

  /**
   * Builder for 'a {@link HttpOpts}'.
   * 
   * @see HttpOpts
   */
  public static final class Builder extends HttpOpts {
    /**
     * Defaults: 3000 ms connect and read timeouts, redirects not followed. The builder is itself
     * an HttpOpts, so one passed along and then mutated changes what any receiver that did not
     * copy it sees.
     */
    private int connectTimeout = 3000;
    private int readTimeout = 3000;
    private boolean followRedirects = false;

    /**
     * Default constructor.
     * <p>
     * Keep hidden from client.
     */
    private Builder() {
      /* No code directly */
    }

    @Override
    public int connectTimeout() {
      return connectTimeout;
    }

    @Override
    public int readTimeout() {
      return readTimeout;
    }

    @Override
    public boolean followRedirects() {
      return followRedirects;
    }

    /**
     * Setter for {@code connectTimeout}.
     * 
     * @return self
     * @see HttpOpts#connectTimeout()
     */
    public Builder connectTimeout(int time) {
      // No validation here; a negative value throws IllegalArgumentException only when applied to
      // the connection.
      connectTimeout = time;
      return this;
    }

    /**
     * Setter for {@code readTimeout}.
     * 
     * @return self
     * @see HttpOpts#readTimeout()
     */
    public Builder readTimeout(int time) {
      readTimeout = time;
      return this;
    }

    /**
     * Setter for {@code followRedirects}.
     * 
     * @return self
     * @see HttpOpts#followRedirects()
     */
    public Builder followRedirects(boolean flag) {
      followRedirects = flag;
      return this;
    }
  }
}
