package com.kakao.oreum.http;

import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.common.annotation.Nullable;
import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.collect.Lists;
import com.kakao.oreum.check.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * HTTP Response. It encapsulates the status line, the response headers and the message body.
 */
@Immutable
public final class HttpResponse {

    private final StatusLine status;
    private final List<Header> headers;
    private final InputStream body;

    /**
     * No null checks are made here. statusLine() dereferences status, so a null status fails only
     * when the response is printed.
     */
    HttpResponse(@Nonnull StatusLine status,
                 @Nonnull List<Header> headers,
                 @Nullable InputStream body) {
        this.status = status;
        this.headers = Lists.copyOf(headers);
        this.body = body;
    }

    private String statusLine() {
        // The version is always written as HTTP/1.1.
        return "HTTP/1.1" + " " + status.getCode() + " " + status.getReason();
    }

    @Nonnull
    public StatusLine getStatus() {
        return status;
    }

    public InputStream getBody() {
        return body;
    }

    /**
     * Reading consumes the body stream, so the bytes or text can be read only once per response;
     * later reads see whatever is left.
     */
    public byte[] readBytes() throws IOException {
        return Streams.readBytes(body);
    }

    public String getText() throws IOException {
        // Decodes as UTF-8 whatever charset the response headers declare.
        return getText(Charset.forName("UTF-8"));
    }

    public String getText(Charset charset) throws IOException {
        return new String(readBytes(), charset);
    }

    /**
     * Text of a successful (2xx) response.
     *
     * @throws HttpException when the status is not successful
     */
    public String asString() throws IOException, HttpException {
        if (!status.isSuccessful()) {
            throw new HttpException(new IOException(statusLine()));
        }
        return getText();
    }

    /**
     * @return brief human readable text. The message body cannot be displayed. Mainly for debugging.
     */
    @Override
    public String toString() {
        return "HTTP Response: " + "\n" + describe();
    }

    /**
     * @return well-formed text format of the response. The message body cannot be displayed. Mainly for debugging.
     */
    public String describe() {
        return statusLine() + "\n"
                + FluentIterable.from(headers).transform(ResponseHeaderFormatter.getInstance()).join("") + "\n"
                + "<< Message body cannot be displayed >>";
    }

    static String formatHeader(Header header) {
        return header.format() + "\n";
    }
}
