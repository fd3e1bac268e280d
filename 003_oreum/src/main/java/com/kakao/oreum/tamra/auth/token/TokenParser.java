/*
 * Turns an authentication response body into an AuthToken by reading the JSON "token" and
 * "expireAt" strings and parsing the expiry with DefaultDateFormat. The clock attached to each
 * token comes from the injected supplier. The no-argument constructor uses ClockSupplier, which
 * returns this class's static SystemClock.
 */
package com.kakao.oreum.tamra.auth.token;

import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.core.format.DefaultDateFormat;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TokenParser {

    private static final Logger log = LoggerFactory.getLogger(TokenParser.class);

    private static final Clock clock = new SystemClock();

    private final DateFormat dateFormat = new DefaultDateFormat();

    private final Supplier<Clock> clockSupplier;

    public TokenParser() {
        this(ClockSupplier.getInstance());
    }

    public TokenParser(Supplier<Clock> clockSupplier) {
        this.clockSupplier = clockSupplier;
    }

    public com.kakao.oreum.common.Optional<AuthToken> parse(String body) {
        // Any failure, whether malformed JSON, a missing key or an unparseable date, is logged and
        // becomes an empty Optional instead of an exception.
        try {
            JSONObject json = new JSONObject(body);

            String authToken = json.getString("token");
            String expireAt = json.getString("expireAt");

            Date date = dateFormat.parse(expireAt);
            return com.kakao.oreum.common.Optional.of(new AuthToken(authToken, date, clockSupplier.get()));
        } catch (Exception e) {
            log.error("parsing error", e);
        }

        return com.kakao.oreum.common.Optional.empty();
    }

    static Clock getClock() {
        return clock;
    }

}
